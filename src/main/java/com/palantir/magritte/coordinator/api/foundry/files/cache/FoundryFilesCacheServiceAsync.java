/*
 * Asynchronous Dialogue client for the Foundry files cache service, covering its filter jobs, the
 * not-in-Foundry lookup and the two cache-clearing calls. The of factory builds a local Reified
 * class that, once at construction, creates for each operation a body serializer, an
 * EndpointChannel bound to the matching constant of the endpoints enum, and a response
 * deserializer. Every method then follows the same path: set the Authorization header, serialize
 * the request object into the body, and pass the request to the runtime, which returns a
 * ListenableFuture of the decoded response. The Channel overload and Factory both route into that
 * same construction.
 */
package com.palantir.magritte.coordinator.api.foundry.files.cache;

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
import com.palantir.dialogue.Serializer;
import com.palantir.dialogue.TypeMarker;
import com.palantir.magritte.api.FileDescription;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Optional;
import java.util.Set;

/**
 * The annotation names Factory so this interface can be created through DialogueServiceFactory.
 */
@DialogueService(FoundryFilesCacheServiceAsync.Factory.class)
public interface FoundryFilesCacheServiceAsync {
  /**
   * V3 takes the same FilterFilesJobRequestV2 as V2 and returns the same type; only the path and
   * the endpoint's extra tag differ.
   */
  @ClientEndpoint(method = "POST", path = "/foundry-files-cache/filter-files3")
  ListenableFuture<Optional<FilterResponse>> triggerFilterFilesJobV3(
      AuthHeader authHeader, FilterFilesJobRequestV2 request);

  @ClientEndpoint(method = "POST", path = "/foundry-files-cache/filter-files2")
  ListenableFuture<Optional<FilterResponse>> triggerFilterFilesJobV2(
      AuthHeader authHeader, FilterFilesJobRequestV2 request);

  /**
   * Older filter call that takes the first FilterFilesJobRequest shape.
   */
  @Deprecated
  @ClientEndpoint(method = "POST", path = "/foundry-files-cache/filter-files")
  ListenableFuture<Optional<FilterResponse>> triggerFilterFilesJob(
      AuthHeader authHeader, FilterFilesJobRequest request);

  @Deprecated
  @ClientEndpoint(method = "POST", path = "/foundry-files-cache/not-in-foundry")
  ListenableFuture<Set<FileDescription>> getFilesNotInFoundry(
      AuthHeader authHeader, GetFilesNotInFoundryRequest request);

  /**
   * Void result: the future carries no value and only signals completion or failure.
   */
  @ClientEndpoint(method = "DELETE", path = "/foundry-files-cache/clear-cache")
  ListenableFuture<Void> clearCacheForDatasetAndBranch(
      AuthHeader authHeader, ClearCacheRequest request);

  @ClientEndpoint(method = "DELETE", path = "/foundry-files-cache/clear-cache-glass-break")
  ListenableFuture<Void> clearCacheForDatasetAndBranchGlassBreak(
      AuthHeader authHeader, ClearCacheRequest request);

  /**
   * Fields below are initialized in declaration order when Reified is constructed, so all six
   * channels are bound up front, and an exception while binding any of them is thrown from of
   * rather than from a later call.
   */
  static FoundryFilesCacheServiceAsync of(final EndpointChannelFactory _endpointChannelFactory, final ConjureRuntime _runtime) {
    class Reified implements FoundryFilesCacheServiceAsync {
      private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

      /**
       * Each endpoint keeps its own serializer, channel and deserializer triple, even where V2 and
       * V3 share request and response types.
       */
      private final Serializer<FilterFilesJobRequestV2> triggerFilterFilesJobV3Serializer =
          _runtime.bodySerDe().serializer(new TypeMarker<FilterFilesJobRequestV2>() {});

      private final EndpointChannel triggerFilterFilesJobV3Channel =
          _endpointChannelFactory.endpoint(DialogueFoundryFilesCacheEndpoints.triggerFilterFilesJobV3);

      /**
       * The response type is Optional<FilterResponse>, matching the return type of all three
       * filter methods.
       */
      private final Deserializer<Optional<FilterResponse>> triggerFilterFilesJobV3Deserializer =
          _runtime.bodySerDe().deserializer(new TypeMarker<Optional<FilterResponse>>() {});

      private final Serializer<FilterFilesJobRequestV2> triggerFilterFilesJobV2Serializer =
          _runtime.bodySerDe().serializer(new TypeMarker<FilterFilesJobRequestV2>() {});

      private final EndpointChannel triggerFilterFilesJobV2Channel =
          _endpointChannelFactory.endpoint(DialogueFoundryFilesCacheEndpoints.triggerFilterFilesJobV2);

      private final Deserializer<Optional<FilterResponse>> triggerFilterFilesJobV2Deserializer =
          _runtime.bodySerDe().deserializer(new TypeMarker<Optional<FilterResponse>>() {});

      private final Serializer<FilterFilesJobRequest> triggerFilterFilesJobSerializer =
          _runtime.bodySerDe().serializer(new TypeMarker<FilterFilesJobRequest>() {});

      private final EndpointChannel triggerFilterFilesJobChannel =
          _endpointChannelFactory.endpoint(DialogueFoundryFilesCacheEndpoints.triggerFilterFilesJob);

      private final Deserializer<Optional<FilterResponse>> triggerFilterFilesJobDeserializer =
          _runtime.bodySerDe().deserializer(new TypeMarker<Optional<FilterResponse>>() {});

      private final Serializer<GetFilesNotInFoundryRequest> getFilesNotInFoundrySerializer =
          _runtime.bodySerDe().serializer(new TypeMarker<GetFilesNotInFoundryRequest>() {});

      private final EndpointChannel getFilesNotInFoundryChannel =
          _endpointChannelFactory.endpoint(DialogueFoundryFilesCacheEndpoints.getFilesNotInFoundry);

      /**
       * Decodes the response body as a set of FileDescription, so equal descriptions in the
       * response collapse into one element of the result.
       */
      private final Deserializer<Set<FileDescription>> getFilesNotInFoundryDeserializer =
          _runtime.bodySerDe().deserializer(new TypeMarker<Set<FileDescription>>() {});

      private final Serializer<ClearCacheRequest> clearCacheForDatasetAndBranchSerializer =
          _runtime.bodySerDe().serializer(new TypeMarker<ClearCacheRequest>() {});

      private final EndpointChannel clearCacheForDatasetAndBranchChannel =
          _endpointChannelFactory.endpoint(DialogueFoundryFilesCacheEndpoints.clearCacheForDatasetAndBranch);

      /**
       * The clear-cache endpoints use an empty-body deserializer typed Void, so the future's value
       * is always null.
       */
      private final Deserializer<Void> clearCacheForDatasetAndBranchDeserializer =
          _runtime.bodySerDe().emptyBodyDeserializer();

      private final Serializer<ClearCacheRequest> clearCacheForDatasetAndBranchGlassBreakSerializer =
          _runtime.bodySerDe().serializer(new TypeMarker<ClearCacheRequest>() {});

      private final EndpointChannel clearCacheForDatasetAndBranchGlassBreakChannel =
          _endpointChannelFactory.endpoint(DialogueFoundryFilesCacheEndpoints.clearCacheForDatasetAndBranchGlassBreak);

      private final Deserializer<Void> clearCacheForDatasetAndBranchGlassBreakDeserializer =
          _runtime.bodySerDe().emptyBodyDeserializer();

      /**
       * Header, body and call are the same three steps in every method here; call returns a future
       * at once, and that future completes when the response is decoded or the call fails.
       */
      @Override
      public ListenableFuture<Optional<FilterResponse>> triggerFilterFilesJobV3(
          AuthHeader authHeader, FilterFilesJobRequestV2 request) {
        Request.Builder _request = Request.builder();
        _request.putHeaderParams("Authorization", authHeader.toString());
        _request.body(triggerFilterFilesJobV3Serializer.serialize(request));
        return _runtime
            .clients()
            .call(triggerFilterFilesJobV3Channel, _request.build(), triggerFilterFilesJobV3Deserializer);
      }

      @Override
      public ListenableFuture<Optional<FilterResponse>> triggerFilterFilesJobV2(
          AuthHeader authHeader, FilterFilesJobRequestV2 request) {
        Request.Builder _request = Request.builder();
        _request.putHeaderParams("Authorization", authHeader.toString());
        _request.body(triggerFilterFilesJobV2Serializer.serialize(request));
        return _runtime
            .clients()
            .call(triggerFilterFilesJobV2Channel, _request.build(), triggerFilterFilesJobV2Deserializer);
      }

      /**
       * Same steps as V2 but with the older request type and the filter-files channel.
       */
      @Override
      public ListenableFuture<Optional<FilterResponse>> triggerFilterFilesJob(
          AuthHeader authHeader, FilterFilesJobRequest request) {
        Request.Builder _request = Request.builder();
        _request.putHeaderParams("Authorization", authHeader.toString());
        _request.body(triggerFilterFilesJobSerializer.serialize(request));
        return _runtime
            .clients()
            .call(triggerFilterFilesJobChannel, _request.build(), triggerFilterFilesJobDeserializer);
      }

      /**
       * Deprecated lookup; the future resolves to the set decoded by
       * getFilesNotInFoundryDeserializer.
       */
      @Override
      public ListenableFuture<Set<FileDescription>> getFilesNotInFoundry(
          AuthHeader authHeader, GetFilesNotInFoundryRequest request) {
        Request.Builder _request = Request.builder();
        _request.putHeaderParams("Authorization", authHeader.toString());
        _request.body(getFilesNotInFoundrySerializer.serialize(request));
        return _runtime
            .clients()
            .call(getFilesNotInFoundryChannel, _request.build(), getFilesNotInFoundryDeserializer);
      }

      /**
       * Sends a DELETE with the serialized ClearCacheRequest as its body; the path has no
       * variables, so the body is the only place the request data goes.
       */
      @Override
      public ListenableFuture<Void> clearCacheForDatasetAndBranch(AuthHeader authHeader, ClearCacheRequest request) {
        Request.Builder _request = Request.builder();
        _request.putHeaderParams("Authorization", authHeader.toString());
        _request.body(clearCacheForDatasetAndBranchSerializer.serialize(request));
        return _runtime
            .clients()
            .call(clearCacheForDatasetAndBranchChannel, _request.build(), clearCacheForDatasetAndBranchDeserializer);
      }

      /**
       * Identical to clearCacheForDatasetAndBranch apart from the glass-break channel and its own
       * serializer and deserializer.
       */
      @Override
      public ListenableFuture<Void> clearCacheForDatasetAndBranchGlassBreak(
          AuthHeader authHeader, ClearCacheRequest request) {
        Request.Builder _request = Request.builder();
        _request.putHeaderParams("Authorization", authHeader.toString());
        _request.body(clearCacheForDatasetAndBranchGlassBreakSerializer.serialize(request));
        return _runtime
            .clients()
            .call(
                clearCacheForDatasetAndBranchGlassBreakChannel,
                _request.build(),
                clearCacheForDatasetAndBranchGlassBreakDeserializer);
      }

      /**
       * Describes the client by the factory and runtime it was built from; the bound channels are
       * not included.
       */
      @Override
      public String toString() {
        return "FoundryFilesCacheServiceAsync{"
            + "_endpointChannelFactory="
            + _endpointChannelFactory
            + ", runtime="
            + _runtime
            + '}';
      }
    }
    return new Reified();
  }

  /**
   * Accepts a plain Channel: if it already implements EndpointChannelFactory it is used directly,
   * otherwise an adapter binds each Endpoint constant to the channel through the runtime's
   * clients.
   */
  static FoundryFilesCacheServiceAsync of(final Channel _channel, final ConjureRuntime _runtime) {
    if (_channel instanceof EndpointChannelFactory) {
      return of((EndpointChannelFactory) _channel, _runtime);
    }
    return of(
        new EndpointChannelFactory() {
          // Called once per endpoint by the Reified field initializers, so binding happens six
          // times per client instance.
          @Override
          public EndpointChannel endpoint(Endpoint endpoint) {
            return _runtime.clients().bind(_channel, endpoint);
          }
        },
        _runtime);
  }

  /**
   * Lets Dialogue create this client from an EndpointChannelFactory and a runtime via the
   * DialogueService annotation.
   */
  final class Factory implements DialogueServiceFactory<FoundryFilesCacheServiceAsync> {
    @Override
    public FoundryFilesCacheServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
      return of(endpointChannelFactory, runtime);
    }
  }
}
