package edu.stanford.slac.feedback.toolkit.swing;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Icon manager. Loads images from the class path and caches them.
 */
public class SLIconMgr extends Component
{
	private static final String ICON_DIR = "images/";
	public static final String GIF_IMAGE_FILE_EXT = ".gif";
	public static final String JPEG_IMAGE_FILE_EXT = ".jpg";
	private static final int MAX_WAIT = 5000;
	/**
	 * This instance exists only to serve as the MediaTracker's component.
	 */
	private static SLIconMgr iconMgr = new SLIconMgr();
	private static final int MAX_IMAGES = 100;
	/**
	 * 100 is only the initial capacity; entries are never removed, so the cache grows with each
	 * distinct name.
	 */
	private static Hashtable imageCache = new Hashtable (MAX_IMAGES);

	/**
	 * Hidden default constructor.
	 */
	private SLIconMgr()
	{}

	/**
	 * Get a GIF image.
	 */
	public synchronized static Image getImage (String imageName)
	{
		return getImage (imageName, GIF_IMAGE_FILE_EXT);
	}

	/**
	 * Gets a gif or jpeg image and returns the image object. If the image
	 * is not found, returns null.
	 */
	public synchronized static Image getImage (String imageName, String fileExt)
	{
		if ((fileExt == null) ||
			 (fileExt.length() < 1))
		{
			fileExt = GIF_IMAGE_FILE_EXT;
		}

		// The cache key includes the extension. For example, "save" becomes "save.gif", loaded
		// from "/images/save.gif" on the class path.
		imageName += fileExt;
		Image image = (Image)imageCache.get (imageName);

		if (image == null)
		{
				//	Haven't retrieved this image yet, try to load it.

			URL url = SLIconMgr.class.getResource ("/" + ICON_DIR + imageName);

			if (url != null)
			{
				image = Toolkit.getDefaultToolkit().getImage (url);
			}

			// The load waits up to 5000 ms. An interrupt is swallowed, and an image is cached
			// whenever its URL was found, even if loading failed or timed out.
			MediaTracker mediaTracker = new MediaTracker (iconMgr);

			mediaTracker.addImage (image, 0);

			try
			{
				mediaTracker.waitForID (0, MAX_WAIT);
			}
			catch (InterruptedException e)
			{}

				//	If the image was found, cache it before returning

			if (image != null)
			{
				imageCache.put (imageName, image);
			}
		}

			//	Either got the cached image or null.

		return image;
	}

	public synchronized static ImageIcon getImageIcon (String imageName)
	{
		return getImageIcon (imageName, GIF_IMAGE_FILE_EXT);
	}

	/**
	 * Both methods lock on the class, so image loads from different threads run one at a time.
	 */
	public synchronized static ImageIcon getImageIcon (String imageName, String fileExt)
	{
		if ((fileExt == null) ||
			 (fileExt.length() < 1))
		{
			fileExt = GIF_IMAGE_FILE_EXT;
		}

		ImageIcon imageIcon = null;
		Image image = getImage (imageName, fileExt);

		if (image != null)
		{
			imageIcon = new ImageIcon (image);
		}

		return imageIcon;
	}
}
