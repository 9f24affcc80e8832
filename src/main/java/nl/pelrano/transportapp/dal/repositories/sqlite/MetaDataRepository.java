/*
 * Looks up metadata rows through the greenDAO MetaDataDao, matching their transport assignment id
 * against the id of the given assignment.
 */
package nl.pelrano.transportapp.dal.repositories.sqlite;

import java.util.List;

import nl.pelrano.transportapp.dal.models.dao.MetaDataDao;
import nl.pelrano.transportapp.dal.models.model.MetaData;
import nl.pelrano.transportapp.dal.models.model.TransportAssignment;
import nl.pelrano.transportapp.dal.repositories.IMetaDataRepository;

public final class MetaDataRepository  extends BaseRepository implements IMetaDataRepository
{
	private final MetaDataDao metadataDao;

	public MetaDataRepository() {
		super();
		this.metadataDao = dbHelper.getDataSession().getMetaDataDao();
	}

	@Override
	public List<MetaData> forTransportAssignment( TransportAssignment transportAssignment )
	{
		// The assignment must not be null. An assignment that still has its default id of -1 only
		// matches rows stored with -1.
		return metadataDao.queryBuilder()
						.where(MetaDataDao.Properties.Transport_assignment_id.eq( transportAssignment.getId() ))
						.list();
	}
}
