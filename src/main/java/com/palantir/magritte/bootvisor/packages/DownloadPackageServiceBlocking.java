/*
 * Blocking client for the package download endpoint; it builds the request the same way as the
 * asynchronous client but waits for the response. Instances come from Factory or from either of
 * method, and bind one channel for DialogueDownloadPackageEndpoints.downloadPackage when built,
 * reusing it for every call. downloadPackage returns the response body as a stream that the caller
 * must close.
 */
package com.palantir.magritte.bootvisor.packages;

import com.google.errorprone.annotations.MustBeClosed;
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

@DialogueService(DownloadPackageServiceBlocking.Factory.class)
@SuppressWarnings({"checkstyle:all", "deprecation"})
public interface DownloadPackageServiceBlocking {
  // MustBeClosed makes closing the returned stream the caller's job, and error-prone flags callers
  // that do not close it.
  @ClientEndpoint(
      method = "GET",
      path = "/packages/coordinates/{coordinates}")
  @MustBeClosed
  InputStream downloadPackage(AuthHeader authHeader, MavenCoordinates coordinates);

  @SuppressWarnings("all")
  final class Factory implements DialogueServiceFactory<DownloadPackageServiceBlocking> {
    @Override
    public DownloadPackageServiceBlocking create(EndpointChannelFactory endpointChannelFactory,
        ConjureRuntime runtime) {
      return of(endpointChannelFactory, runtime);
    }
  }

  @SuppressWarnings("deprecation")
  static DownloadPackageServiceBlocking of(EndpointChannelFactory _endpointChannelFactory,
      ConjureRuntime _runtime) {
    return new DownloadPackageServiceBlocking() {
      private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

      // Bound once per instance and shared by every download made through it.
      private final EndpointChannel downloadPackageChannel = _endpointChannelFactory.endpoint(DialogueDownloadPackageEndpoints.downloadPackage);

      @Override
      public InputStream downloadPackage(AuthHeader authHeader, MavenCoordinates coordinates) {
        Request.Builder _request = Request.builder();
        // A null authHeader throws NullPointerException here, before the request is built or sent.
        _request.putHeaderParams("Authorization", authHeader.toString());
        _request.putPathParams("coordinates", Objects.toString(coordinates));
        // callBlocking holds the calling thread until the response arrives, then returns the body
        // through the stream deserializer.
        return _runtime.clients().callBlocking(downloadPackageChannel, _request.build(), _runtime.bodySerDe().inputStreamDeserializer());
      }

      @Override
      public String toString() {
        return "DownloadPackageServiceBlocking{"
            + "_endpointChannelFactory=" + _endpointChannelFactory
            + ", runtime=" + _runtime
            + "}";
      }
    };
  }

  // Uses the channel directly when it is already an EndpointChannelFactory. Otherwise it wraps the
  // channel so that the runtime's clients bind each endpoint to it.
  static DownloadPackageServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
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
