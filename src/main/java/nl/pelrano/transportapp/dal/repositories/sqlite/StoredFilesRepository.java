/*
 * Keeps StoredImage rows that link a filename to an owner id and owner type, and uses C14File and
 * C14Image to reach the files under a base path taken from the Context. Listing, loading and
 * deleting all start from getFileNames, so the database rows decide which files are touched.
 * getIncrementId derives the next owner id for a type from the ids already stored for it.
 */
package nl.pelrano.transportapp.dal.repositories.sqlite;

import android.content.Context;
import android.graphics.Bitmap;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.pelrano.transportapp.dal.models.dao.StoredImageDao;
import nl.pelrano.transportapp.dal.models.model.StoredImage;
import nl.pelrano.transportapp.dal.repositories.IFileRepository;
import nl.pelrano.transportapp.utils.C14File;
import nl.pelrano.transportapp.utils.C14Image;

public final class StoredFilesRepository extends BaseRepository implements IFileRepository
{
	private final StoredImageDao dao;

	public StoredFilesRepository() {
		super();
		this.dao = dbHelper.getDataSession().getStoredImageDao();
	}

	@Override
	public boolean add( Long ownerId, String ownerType, String filename )
	{
		StoredImage si = new StoredImage();
		si.setFilename( filename );
		si.setOwner_id( ownerId );
		si.setOwner_type( ownerType );
		this.dao.insert( si );
		// This returns true without checking the result of the insert.
		return true;
	}

	@Override
	public boolean delete( Long ownerId, String ownerType, String filename )
	{
        QueryBuilder<StoredImage> qb = this.dao.queryBuilder();
        // A row is removed only when the owner id, owner type and filename all match.
        DeleteQuery<StoredImage> dq = qb.where( StoredImageDao.Properties.Owner_id.eq( ownerId ),
                StoredImageDao.Properties.Owner_type.eq( ownerType ),
                StoredImageDao.Properties.Filename.eq( filename ) ).buildDelete();
        // The matching rows are deleted in SQL, but any StoredImage objects already cached in the
        // DAO's identity scope stay there.
        dq.executeDeleteWithoutDetachingEntities();
		// This returns true even when no row matched.
		return true;
	}

	@Override
	public List<String> getFileNames( Long ownerId, String ownerType )
	{
		QueryBuilder<StoredImage> qb = this.dao.queryBuilder();
		qb.where( StoredImageDao.Properties.Owner_id.eq( ownerId ),
				StoredImageDao.Properties.Owner_type.eq( ownerType ) );
        List<StoredImage> res = qb.list();
        return this._convertToListFilenames( res );
	}

    /** Next id for the owner type: highest stored owner id plus one, or 1 when none exist. */
    @Override
    public Long getIncrementId( String ownertype ) {
        QueryBuilder<StoredImage> qb = this.dao.queryBuilder();
        qb.where( StoredImageDao.Properties.Owner_type.eq( ownertype ) );
        // Only the owner type is filtered here, so the ids of every owner of this type are
        // considered.
        List<StoredImage> res = qb.list();
        List<Long> ids = _convertToListIds( res );
        Collections.sort( ids );
        Long nextId = new Long( 1 );
        try {
            // For example, stored ids 3, 1 and 3 sort to 1, 3, 3; the last is 3, so the next id is
            // 4. With no rows, get(-1) throws, the empty catch swallows it, and nextId stays 1.
            int lastId = ids.get( ids.size()-1 ).intValue();
            nextId = new Long( lastId + 1 );
        } catch ( Exception e ) { }
        return nextId;
    }

	@Override
	public void truncate( Context context, Long ownerId, String ownerType )
	{
		// The filenames are read from the rows before those rows are deleted below; with the
		// opposite order there would be nothing left to tell which files to remove.
		String basePath = C14File.getBasePath( context );
		List<String> files = this.getFileNames( ownerId, ownerType );
		for ( String filename : files )
			C14File.deleteFile( basePath, filename );

		QueryBuilder<StoredImage> qb = this.dao.queryBuilder();
		DeleteQuery<StoredImage> dq = qb.where( StoredImageDao.Properties.Owner_id.eq( ownerId ),
				StoredImageDao.Properties.Owner_type.eq( ownerType ) ).buildDelete();
        dq.executeDeleteWithoutDetachingEntities();
	}

	@Override
	public List<Bitmap> getImages( Context context, Long ownerId, String ownerType )
	{
		List<String> files = this.getFileNames( ownerId, ownerType );
		String basePath = C14File.getBasePath( context );
		List<Bitmap> out = new ArrayList<>();

		// This yields one bitmap per stored filename, in the order the query returned them.
		for ( String filename : files )
		{
			File file = C14File.getFile( basePath, filename );
			Bitmap bitmap = C14Image.convert( file );
			out.add( bitmap );
		}
		return out;
	}

	@Override
	public List<File> getImageFiles( Context context, Long ownerId, String ownerType )
	{
		List<String> files = this.getFileNames( ownerId, ownerType );
		String basePath = C14File.getBasePath( context );
		List<File> result = new ArrayList<>();

		// The files are built from the base path and each stored name; this method does not check
		// that they exist on disk.
		for ( String filename : files )
			result.add( C14File.getFile( basePath, filename ) );
		return result;
	}

    /**
     * This maps each StoredImage to its filename and keeps the order of the input.
     */
    private List<String> _convertToListFilenames(List<StoredImage> storedImages) {
        List<String> res = new ArrayList<>();

        for( StoredImage storedImage : storedImages ) {
            res.add( storedImage.getFilename() );
        }

        return res;
    }

    /**
     * This collects the owner id of each row, so it can contain duplicates, for example when one
     * owner has several images.
     */
    private List<Long> _convertToListIds(List<StoredImage> storedImages) {
        List<Long> res = new ArrayList<>();

        for( StoredImage storedImage : storedImages ) {
            res.add( storedImage.getOwner_id() );
        }

        return res;
    }
}
