/*
 * A contract for tracking stored files per owner id and owner type. It covers registering,
 * removing and listing filenames, choosing the next owner id, and deleting or loading the files
 * themselves from device storage through a Context.
 */
package nl.pelrano.transportapp.dal.repositories;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.util.List;

public interface IFileRepository {

    boolean add( Long ownerId, String ownerType, String filename );

    boolean delete( Long ownerId, String ownerType, String filename);

    List<String> getFileNames( Long ownerId, String ownerType );

    Long getIncrementId( String ownertype );

    void truncate( Context context, Long ownerId, String ownerType);
    List<Bitmap> getImages( Context context, Long ownerId, String ownerType);

    List<File> getImageFiles( Context context, Long ownerId, String ownerType);

}
