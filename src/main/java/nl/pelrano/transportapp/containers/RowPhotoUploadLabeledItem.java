package nl.pelrano.transportapp.containers;

import java.util.List;
import java.util.concurrent.Callable;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;

/**
 * Represents the items data which can be set in a row
 */
public class RowPhotoUploadLabeledItem implements RowItem {

    /**
     * This member represents the item id
     */
    private final int id;

    /**
     * This member represents the label
     */
    public final String label;

    /**
     * This member represents the image being uploaded
     */
    public final List<String> images;

    /**
     * This member represents the type of image to upload
     */
    public final String imageType;

    /**
     * This member represents the id of the item object
     */
    public final Long itemObjectId;

    /**
     * This method is called before clicking the photo
     */
    public Callable beforeClickMethod;


    /*
    ** Constructor
    ** Contains all images in List<String>.
     */
    public RowPhotoUploadLabeledItem(Long itemId, String label, String imageType, List<String> images) {

        // A null itemId throws on unboxing. intValue keeps only the low 32 bits, so id and
        // itemObjectId differ beyond int range.
        this.id = itemId.intValue();
        this.itemObjectId = itemId;
        this.label = label;
        this.imageType = imageType;
        // The list is stored as given, not copied, so later changes to it show in this row.
        this.images = images;
    }

    /**
     * Same as the four-argument constructor, plus the callable stored in beforeClickMethod;
     * otherwise that field stays null.
     */
    public RowPhotoUploadLabeledItem(Long itemId, String label, String imageType, List<String> images, Callable callable) {

        this.id = itemId.intValue();
        this.itemObjectId = itemId;
        this.label = label;
        this.imageType = imageType;
        this.images = images;
        beforeClickMethod = callable;
    }

    /**
     * This methode returns the id.
     * @return int
     */
    @Override
    public int getId() {
        return id;
    }

    /**
     * This methode returns the type
     * @return RowType Object
     */
    @Override
    public RowType getType() {
        return RowType.PHOTO_UPLOAD;
    }
}
