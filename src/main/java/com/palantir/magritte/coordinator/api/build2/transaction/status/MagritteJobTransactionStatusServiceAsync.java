/*
 * Asynchronous Dialogue client for the job transaction status endpoint. The of factories build a
 * local Reified implementation that binds one EndpointChannel and one response deserializer when
 * constructed and reuses them on every call. Each call builds a request with the Authorization
 * header and the serialized jobRunRid path parameter and hands it to the runtime, which returns a
 * ListenableFuture of the decoded TransactionStatus. The Channel overload first adapts a plain
 * channel into an EndpointChannelFactory.
 */
package com.palantir.magritte.coordinator.api.build2.transaction.status;

import com.google.common.util.concurrent.ListenableFuture;
import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.dialogue.Channel;
import com.palantir.dialogue.ConjureRuntime;
import com.palantir.dialogue.Deserializer;
import com.palantir.dialogue.DialogueService;
import com.palantir.dialogue.DialogueServiceFactory;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.EndpointChannel;
import com.palantir.dialogue.EndpointChannelFactory;
import com.palantir.dialogue.PlainSerDe;
import com.palantir.dialogue.Request;
import com.palantir.dialogue.TypeMarker;
import com.palantir.logsafe.Safe;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(MagritteJobTransactionStatusServiceAsync.Factory.class)
public interface MagritteJobTransactionStatusServiceAsync {
  @ClientEndpoint(method = "GET", path = "/job-transaction-status/{jobRunRid}")
  ListenableFuture<TransactionStatus> getTransactionStatus(
      AuthHeader authHeader,
      @Safe ResourceIdentifier jobRunRid);

  /**
   * Channel binding and deserializer creation happen once, in the field initializers below, not
   * per request, so repeated calls only build and send the request.
   */
  static MagritteJobTransactionStatusServiceAsync of(
      final EndpointChannelFactory _endpointChannelFactory, final ConjureRuntime _runtime) {
    class Reified implements MagritteJobTransactionStatusServiceAsync {
      private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

      private final EndpointChannel getTransactionStatusChannel =
          _endpointChannelFactory.endpoint(DialogueMagritteJobTransactionStatusEndpoints.getTransactionStatus);

      private final Deserializer<TransactionStatus> getTransactionStatusDeserializer =
          _runtime.bodySerDe().deserializer(new TypeMarker<TransactionStatus>() {});

      @Override
      public ListenableFuture<TransactionStatus> getTransactionStatus(
          AuthHeader authHeader, ResourceIdentifier jobRunRid) {
        Request.Builder _request = Request.builder();
        _request.putHeaderParams("Authorization", authHeader.toString());
        // The key must match the jobRunRid variable declared in the endpoint's path template,
        // which is where fill looks the value up.
        _request.putPathParams("jobRunRid", _plainSerDe.serializeRid(jobRunRid));
        return _runtime.clients().call(getTransactionStatusChannel, _request.build(), getTransactionStatusDeserializer);
      }

      @Override
      public String toString() {
        return "MagritteJobTransactionStatusServiceAsync{"
            + "_endpointChannelFactory="
            + _endpointChannelFactory
            + ", runtime="
            + _runtime
            + '}';
      }
    }
    return new Reified();
  }

  static MagritteJobTransactionStatusServiceAsync of(final Channel _channel, final ConjureRuntime _runtime) {
    // Reuses a channel that can already create endpoint channels; otherwise each endpoint is bound
    // to the plain channel through the runtime's clients.
    if (_channel instanceof EndpointChannelFactory) {
      return of((EndpointChannelFactory) _channel, _runtime);
    }
    return of(
        new EndpointChannelFactory() {
          @Override
          public EndpointChannel endpoint(Endpoint endpoint) {
            return _runtime.clients().bind(_channel, endpoint);
          }
        },
        _runtime);
  }

  /**
   * Lets the DialogueService annotation name a factory that builds this client from an
   * EndpointChannelFactory and a runtime.
   */
  final class Factory implements DialogueServiceFactory<MagritteJobTransactionStatusServiceAsync> {
    @Override
    public MagritteJobTransactionStatusServiceAsync create(
        EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
      return of(endpointChannelFactory, runtime);
    }
  }
}
