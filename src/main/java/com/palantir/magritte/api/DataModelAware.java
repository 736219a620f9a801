/*
 * Lets a source discover its data model. The two-argument form ignores the exploration args and
 * delegates to the deprecated one-argument form, which throws unless it is overridden.
 */
package com.palantir.magritte.api;

import com.palantir.magritte.source.datamodel.api.DataModelRequest;
import com.palantir.magritte.source.datamodel.api.DiscoveredDataModelResponse;
import com.palantir.magritte.source.explore.ExplorationArgs;

import org.apache.commons.lang3.NotImplementedException;

public interface DataModelAware {
    /**
     * A source that overrides only the deprecated one-argument method still answers through this
     * call.
     */
    default DiscoveredDataModelResponse discoverDataModel(
            DataModelRequest dataModelRequest, ExplorationArgs _args) {
        return discoverDataModel(dataModelRequest);
    }

    @Deprecated
    default DiscoveredDataModelResponse discoverDataModel(DataModelRequest _dataModelRequest) {
        throw new NotImplementedException("The source needs to implement discoverDataModel");
    }
}
