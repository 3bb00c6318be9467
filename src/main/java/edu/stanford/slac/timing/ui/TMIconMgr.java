package edu.stanford.slac.timing.ui;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Provides a central location for loading, retrieving, and
 * maintaining dynamically loaded images for this application.<p>
 *
 * <p>Icon (ImageIcon) format
 * are used to show the image/icon on GUI.  Images are loaded from
 * the classpath and cached.<p>
 *
 */
public class TMIconMgr extends Component
{
    private static final String ICON_DIR = "images/";
    public static final String GIF_IMAGE_FILE_EXT = ".gif";
    public static final String JPEG_IMAGE_FILE_EXT = ".jpg";

    // Maximum time to wait for an image to load.
    private static final int MAX_WAIT = 5000;  // Units = milli-seconds.

    // Cannot be instantiated.
    private TMIconMgr() {}

    /**
     * This instance exists because a MediaTracker needs a Component to be constructed, which is
     * why the class extends Component.
     */
    private static TMIconMgr iconMgr = new TMIconMgr();

    /**
     * Fixed number to maintain the cache of images.  However, more than
     * this number of images may be cached.
     */
    private static final int MAX_IMAGES = 100;

    /** Use as a cache for images. */
    private static Hashtable imageCache  = new Hashtable(MAX_IMAGES);

    /**
     * Use this method to allocate and use images on in the application.
     * Java can get funky with allocating small images several times.
     * Depending on the implementation of java, this may waste a lot
     * of memory, so this method should be used where possible.
     *
     * @param imageName String indicating file name of image to load.
     *                  This is the base file name, without path
     *                  information, and without a file extension.
     *                  Default the file extension to ".gif".
     * @return final Image object created for the image.
     */
    public synchronized static Image getImage(String imageName)
    {
        return(getImage(imageName, GIF_IMAGE_FILE_EXT));
    }

    /**
     * Use this method to allocate and use images on in the application.
     * Java can get funky with allocating small images several times.
     * Depending on the implementation of java, this may waste a lot
     * of memory, so this method should be used where possible.
     *
     * @param imageName String indicating file name of image to load.
     *                  This is the base file name, without path
     *                  information, and without a file extension.
     * @param fileExt Optional parameter indicating the extension of the
     *                image file.  Default to ".gif".
     * @return final Image object created for the image.
     */
    public synchronized static Image getImage(String imageName, String fileExt)
    {
        // A null or empty extension falls back to ".gif".
        if ((fileExt == null) || (fileExt.length() < 1))
        {
            fileExt = GIF_IMAGE_FILE_EXT;
        }  // end if

        // The cache key includes the extension, e.g. "stop" plus ".gif" gives "stop.gif". The same
        // base name with ".jpg" is therefore cached separately.
        imageName = imageName + fileExt;

        // Entries are never evicted. MAX_IMAGES only sets the initial capacity, so the cache grows
        // with every distinct name. Because the methods are synchronized static, callers on
        // different threads load each image only once.
        Image image = (Image) imageCache.get(imageName);

        if (image == null)
        {
            // The leading "/" resolves the path from the classpath root rather than from this
            // class's package.
            URL url = TMIconMgr.class.getResource("/" + ICON_DIR + imageName);

            if (url != null)
                image = Toolkit.getDefaultToolkit().getImage(url);

            MediaTracker mediaTracker  = new MediaTracker(iconMgr);

            mediaTracker.addImage(image, 0);

            try
            {
                // Waits at most 5000 ms. On timeout or interruption the image is still returned
                // and cached, possibly before it has fully loaded. An interruption is not
                // rethrown.
                mediaTracker.waitForID(0, MAX_WAIT);
            }
            catch (InterruptedException e) {}

            // Only images that were found are cached, so a missing resource is searched again on
            // every call.
            if (image != null)
            {
                imageCache.put(imageName, image);
            }
        }

        return(image);
    }

    /**
     * Use this method to allocate and use image icons on in the application.
     * Java can get funky with allocating small images several times.
     * Depending on the implementation of java, this may waste a lot
     * of memory.  It will call getImage, so all of the memory pros are
     * described in getImage's javadocs.
     *
     * @param imageName String indicating file name of image to load.
     *                  This is the base file name, without path
     *                  information, and without a file extension.
     *                  Default the file extension to ".gif".
     * @return ImageIcon created for the image, or null.
     */
    public synchronized static ImageIcon getImageIcon(String imageName)
    {
        return(getImageIcon(imageName, GIF_IMAGE_FILE_EXT));
    }

    /**
     * Use this method to allocate and use image icons on in the application.
     * Java can get funky with allocating small images several times.
     * Depending on the implementation of java, this may waste a lot
     * of memory.  It will call getImage, so all of the memory pros are
     * described in getImage's javadocs.
     *
     * @param imageName String indicating file name of image to load.
     *                  This is the base file name, without path
     *                  information, and without a file extension.
     * @param fileExt Optional parameter indicating the extension of the
     *                image file.  Default to ".gif".
     * @return ImageIcon created for the image, or null.
     */
    public synchronized static ImageIcon getImageIcon(String imageName,
                                                      String fileExt)
    {
        if ((fileExt == null) || (fileExt.length() < 1))
        {
            fileExt = GIF_IMAGE_FILE_EXT;
        }  // end if

        ImageIcon imageIcon = null;
        Image image = getImage(imageName, fileExt);

        // Returns null when no image resource exists under that name.
        if (image != null)
            imageIcon = new ImageIcon(image);

        return(imageIcon);
    }
}
