/*
 * Defines a data source's exploration and connectivity contract, with defaults that reject what a
 * source does not support. explore dispatches on the request kind through a visitor. Cdata
 * requests go to sources that also implement CdataOauthAware, and data-model requests go to
 * DataModelAware sources. File-based, table-based, V2 table-based and custom requests go to
 * overridable hooks whose defaults throw an unsupported-request error. V2 table requests are
 * converted to V1 and passed to exploreTableBased, so a source that only overrides the V1 hook
 * also serves convertible V2 requests.
 */
package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.logsafe.DoNotLog;
import com.palantir.magritte.explorer.api.ExplorationRequest;
import com.palantir.magritte.explorer.api.ExplorationResponse;
import com.palantir.magritte.explorer.api.FileBasedExplorationRequest;
import com.palantir.magritte.explorer.api.TableBasedExplorationRequest;
import com.palantir.magritte.explorer.api.TableBasedExplorationRequestV2;
import com.palantir.magritte.source.SourceExplorationErrors;
import com.palantir.magritte.source.cdata.explore.CdataRequest;
import com.palantir.magritte.source.datamodel.api.DataModelDiscoveryError;
import com.palantir.magritte.source.datamodel.api.DiscoveredDataModelResponse;
import com.palantir.magritte.source.datamodel.api.SourceNotDataModelAwareError;
import com.palantir.magritte.source.explore.CustomExplorationRequest;
import com.palantir.magritte.source.explore.ExplorationArgs;
import com.palantir.magritte.source.health.ConnectivityCheckArgs;
import com.palantir.magritte.sourcehealth.ConnectivityStatus;

import java.util.Optional;

/**
 * Jackson writes the subtype's logical name under a "type" property and uses it to pick the
 * implementation when reading.
 */
@DoNotLog
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public interface Source {
    /**
     * Returns empty unless overridden; no connectivity check is performed.
     */
    default Optional<ConnectivityStatus> connectivityStatus(ConnectivityCheckArgs _args) {
        return Optional.empty();
    }

    default ExplorationResponse explore(
            ExplorationRequest explorationRequest, ExplorationArgs args, ObjectMapper mapper) {
        ExplorationRequest.Visitor<ExplorationResponse> requestVisitor =
                ExplorationRequest.Visitor.<ExplorationResponse>builder()
                .cdata(cdataRequest -> {
                    // This branch depends on the runtime type of the source, not on the request,
                    // so a source that is not CdataOauthAware rejects every cdata request, naming
                    // the request class.
                    if (this instanceof CdataOauthAware) {
                        CdataOauthAware cdataOauthAwareSource = (CdataOauthAware) this;
                        // Each cdata sub-request goes to the matching CdataOauthAware method with
                        // the same exploration args; the handlers return different types, hence
                        // the Object visitor.
                        CdataRequest.Visitor<Object> cdataRequestVisitor = CdataRequest.Visitor.builder()
                                .authenticate(authenticateRequest ->
                                        cdataOauthAwareSource.authenticate(authenticateRequest, args))
                                .checkAuthenticationStatus(checkAuthenticationStatusRequest ->
                                        cdataOauthAwareSource.checkAuthenticationStatus(
                                                checkAuthenticationStatusRequest, args))
                                .getAuthorizationUrl(urlRequest ->
                                        cdataOauthAwareSource.getAuthorizationUrl(urlRequest, args))
                                .unknown(unknown -> {
                                    // Unknown cdata sub-requests raise the same
                                    // unsupported-request error, prefixed so the message shows
                                    // which dispatcher rejected them.
                                    throw SourceExplorationErrors.unsupportedExplorationRequest(
                                            "visitCdataOauth: " + unknown);
                                })
                                .build();

                        Object result = cdataRequest.accept(cdataRequestVisitor);
                        // valueToTree serializes whatever the handler returned into a JSON node,
                        // so this branch yields the same ExplorationResponse shape as the others.
                        return ExplorationResponse.of(mapper.valueToTree(result));
                    } else {
                        throw SourceExplorationErrors.unsupportedExplorationRequest(
                                cdataRequest.getClass().getSimpleName());
                    }
                })
                .custom(customRequest -> exploreCustom(customRequest, args, mapper))
                .dataModel(dataModelRequest -> {
                    DiscoveredDataModelResponse response;
                    // Unlike the cdata branch, a source without data-model support does not throw
                    // here: it answers with a sourceNotDataModelAware error value that is
                    // serialized into a normal response.
                    if (this instanceof DataModelAware) {
                        DataModelAware dataModelAwareSource = (DataModelAware) this;
                        response = dataModelAwareSource.discoverDataModel(dataModelRequest, args);
                    } else {
                        response = DiscoveredDataModelResponse.error(DataModelDiscoveryError.sourceNotDataModelAware(
                                SourceNotDataModelAwareError.of()));
                    }
                    return ExplorationResponse.of(mapper.valueToTree(response));
                })
                .fileBased(fileBasedRequest -> exploreFileBased(fileBasedRequest, args, mapper))
                .tableBased(tableBasedRequest -> exploreTableBased(tableBasedRequest, args, mapper))
                .tableBasedV2(tableBasedRequest -> exploreTableBasedV2(tableBasedRequest, args, mapper))
                .unknown(unknownRequest -> {
                    // Request kinds this visitor does not know are rejected rather than ignored.
                    throw SourceExplorationErrors.unsupportedExplorationRequest(unknownRequest);
                })
                .build();

        return explorationRequest.accept(requestVisitor);
    }

    default ExplorationResponse exploreFileBased(
            FileBasedExplorationRequest request, ExplorationArgs _args, ObjectMapper _mapper) {
        // Default for sources without file-based exploration; the error names the request class.
        throw SourceExplorationErrors.unsupportedExplorationRequest(request.getClass().getSimpleName());
    }

    default ExplorationResponse exploreTableBased(
            TableBasedExplorationRequest request, ExplorationArgs _args, ObjectMapper _mapper) {
        throw SourceExplorationErrors.unsupportedExplorationRequest(request.getClass().getSimpleName());
    }

    default ExplorationResponse exploreTableBasedV2(
            TableBasedExplorationRequestV2 request, ExplorationArgs args, ObjectMapper mapper) {
        // The V2 request is converted to its V1 form first; a V2 preview-query request or an
        // unknown variant throws during conversion, before exploreTableBased is reached.
        return exploreTableBased(
                request.accept(TableBasedExplorableSources.V2ToV1Converter.INSTANCE), args, mapper);
    }

    default ExplorationResponse exploreCustom(
            CustomExplorationRequest request, ExplorationArgs _args, ObjectMapper _mapper) {
        throw SourceExplorationErrors.unsupportedExplorationRequest(request.getClass().getSimpleName());
    }

    @Deprecated
    default SourceDescription toDescription(String _name) {
        // Always throws, because no default description exists.
        throw new UnsupportedOperationException("method is deprecated");
    }
}
