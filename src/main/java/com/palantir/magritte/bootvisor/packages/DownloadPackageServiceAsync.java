/*
 * Asynchronous client for the package download endpoint. An instance comes from Factory or from
 * either of method, and binds one channel for DialogueDownloadPackageEndpoints.downloadPackage
 * when it is built, then reuses it for every call. downloadPackage puts the caller's auth header
 * and coordinates into the request and returns a future that completes with the response body as a
 * stream.
 */
package com.palantir.magritte.bootvisor.packages;

import com.google.common.util.concurrent.ListenableFuture;
import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.dialogue.Channel;
import com.palantir.dialogue.ConjureRuntime;
import com.palantir.dialogue.DialogueService;
import com.palantir.dialogue.DialogueServiceFactory;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.EndpointChannel;
import com.palantir.dialogue.EndpointChannelFactory;
import com.palantir.dialogue.PlainSerDe;
import com.palantir.dialogue.Request;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.tokens.auth.AuthHeader;

import java.io.InputStream;
import java.util.Objects;

@DialogueService(DownloadPackageServiceAsync.Factory.class)
@SuppressWarnings({"checkstyle:all", "deprecation"})
public interface DownloadPackageServiceAsync {
  @ClientEndpoint(
      method = "GET",
      path = "/packages/coordinates/{coordinates}")
  ListenableFuture<InputStream> downloadPackage(AuthHeader authHeader, MavenCoordinates coordinates);

  // Named by the DialogueService annotation so the runtime can build this client; it only
  // delegates to of.
  @SuppressWarnings("all")
  final class Factory implements DialogueServiceFactory<DownloadPackageServiceAsync> {
    @Override
    public DownloadPackageServiceAsync create(EndpointChannelFactory endpointChannelFactory,
        ConjureRuntime runtime) {
      return of(endpointChannelFactory, runtime);
    }
  }

  @SuppressWarnings("deprecation")
  static DownloadPackageServiceAsync of(EndpointChannelFactory _endpointChannelFactory,
      ConjureRuntime _runtime) {
    return new DownloadPackageServiceAsync() {
      private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

      // Bound once per instance, so repeated downloads share one channel instead of binding one
      // per request.
      private final EndpointChannel downloadPackageChannel = _endpointChannelFactory.endpoint(DialogueDownloadPackageEndpoints.downloadPackage);

      @Override
      public ListenableFuture<InputStream> downloadPackage(AuthHeader authHeader,
          MavenCoordinates coordinates) {
        Request.Builder _request = Request.builder();
        // A null authHeader fails here with a NullPointerException before anything is sent.
        _request.putHeaderParams("Authorization", authHeader.toString());
        // Objects.toString turns a null coordinates into the text null rather than throwing.
        _request.putPathParams("coordinates", Objects.toString(coordinates));
        return _runtime.clients().call(downloadPackageChannel, _request.build(), _runtime.bodySerDe().inputStreamDeserializer());
      }

      @Override
      public String toString() {
        return "DownloadPackageServiceAsync{"
            + "_endpointChannelFactory=" + _endpointChannelFactory
            + ", runtime=" + _runtime
            + "}";
      }
    };
  }

  // A channel that already implements EndpointChannelFactory is used as it is. Any other channel
  // is wrapped so that the runtime's clients bind each endpoint to it.
  static DownloadPackageServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
    if (_channel instanceof EndpointChannelFactory) {
        return of((EndpointChannelFactory) _channel, _runtime);
    }
    return of(new EndpointChannelFactory(){
        @Override
        public EndpointChannel endpoint(Endpoint endpoint) {
            return _runtime.clients().bind(_channel, endpoint);
        }
    }, _runtime);
  }
}
