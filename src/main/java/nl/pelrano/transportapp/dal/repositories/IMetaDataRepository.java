/*
 * A contract for fetching the metadata entries that belong to a given transport assignment.
 */
package nl.pelrano.transportapp.dal.repositories;

import java.util.List;

import nl.pelrano.transportapp.dal.models.model.MetaData;
import nl.pelrano.transportapp.dal.models.model.TransportAssignment;

public interface IMetaDataRepository
{
	List<MetaData> forTransportAssignment( TransportAssignment transportAssignment );
}
