/*
 * Orders gallery file items by name with String.compareTo, which is case-sensitive, so "Zoo" sorts
 * before "apple".
 */
package app.gallery.handlers;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.DocGallery;

import java.util.Comparator;

public class DocItemComparator implements Comparator<DocGallery.FileItem> {
    /**
     * The gallery argument is not stored or used.
     */
    public DocItemComparator(DocGallery docGallery) {
    }

    @Override
    public int compare(DocGallery.FileItem fileItem, DocGallery.FileItem fileItem2) {
        // A null name in either item throws NullPointerException.
        return fileItem.name.compareTo(fileItem2.name);
    }
}
