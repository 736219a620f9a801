/*
 * Blocking counterpart of the asynchronous job transaction status client: same endpoint, header
 * and path parameter, but each call waits for the response and returns the decoded
 * TransactionStatus directly. The of factory builds a local Reified class whose fields bind the
 * endpoint channel and deserializer once at construction. The Channel overload first wraps a plain
 * channel so each endpoint is bound through the runtime, and Factory exposes the same construction
 * to the DialogueService annotation.
 */
package com.palantir.magritte.coordinator.api.build2.transaction.status;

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

@DialogueService(MagritteJobTransactionStatusServiceBlocking.Factory.class)
public interface MagritteJobTransactionStatusServiceBlocking {
  @ClientEndpoint(method = "GET", path = "/job-transaction-status/{jobRunRid}")
  TransactionStatus getTransactionStatus(
      AuthHeader authHeader,
      @Safe ResourceIdentifier jobRunRid);

  static MagritteJobTransactionStatusServiceBlocking of(
      final EndpointChannelFactory _endpointChannelFactory, final ConjureRuntime _runtime) {
    class Reified implements MagritteJobTransactionStatusServiceBlocking {
      private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

      private final EndpointChannel getTransactionStatusChannel =
          _endpointChannelFactory.endpoint(DialogueMagritteJobTransactionStatusEndpoints.getTransactionStatus);

      private final Deserializer<TransactionStatus> getTransactionStatusDeserializer =
          _runtime.bodySerDe().deserializer(new TypeMarker<TransactionStatus>() {});

      /**
       * Builds the request with the caller's Authorization header and the RID serialized as the
       * jobRunRid path parameter, then callBlocking sends it on the bound channel and decodes the
       * body before returning.
       */
      @Override
      public TransactionStatus getTransactionStatus(AuthHeader authHeader, ResourceIdentifier jobRunRid) {
        Request.Builder _request = Request.builder();
        _request.putHeaderParams("Authorization", authHeader.toString());
        _request.putPathParams("jobRunRid", _plainSerDe.serializeRid(jobRunRid));
        return (TransactionStatus) _runtime
            .clients()
            .callBlocking(getTransactionStatusChannel, _request.build(), getTransactionStatusDeserializer);
      }

      /**
       * Shows the factory and runtime the client was built from, not any per-endpoint state.
       */
      @Override
      public String toString() {
        return "MagritteJobTransactionStatusServiceBlocking{"
            + "_endpointChannelFactory="
            + _endpointChannelFactory
            + ", runtime="
            + _runtime
            + '}';
      }
    }
    return new Reified();
  }

  static MagritteJobTransactionStatusServiceBlocking of(final Channel _channel, final ConjureRuntime _runtime) {
    // A channel that already acts as an EndpointChannelFactory is used as is, skipping the
    // per-endpoint bind wrapper below.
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
   * Used through the DialogueService annotation to build this blocking client.
   */
  final class Factory implements DialogueServiceFactory<MagritteJobTransactionStatusServiceBlocking> {
    @Override
    public MagritteJobTransactionStatusServiceBlocking create(
        EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
      return of(endpointChannelFactory, runtime);
    }
  }
}
