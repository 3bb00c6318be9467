package edu.stanford.slac.Save2Logbook;

import edu.stanford.slac.Message.Message;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Stand-in for the unavailable logbook library. The logbook server isn't here: an entry is
 * written at once into the folder named by the system property logbook.dir (default: the folder
 * "logbook" in the temporary folder), as a PNG picture and a text file with the entry's texts
 * and keywords, both named after the entry.
 */
public class LogbookEntry
{
	/**
	 * The system property naming the folder the entries are written to.
	 */
	public static final String LOGBOOK_DIR_PROPERTY = "logbook.dir";

	/**
	 * Writes the entry.
	 *
	 * @param tellUser	when true, the user is told where the entry was written
	 * @param panel		the panel whose picture is stored
	 * @param frame		the application frame; its title goes into the text file
	 * @param folder	the folder to write to, or null for the one the setting names
	 * @param entryName	the name of the entry's files, or null for a name from the time
	 * @param title		the entry's title
	 * @param author	who makes the entry
	 * @param text		the entry's text
	 * @param severity	the entry's severity
	 * @param location	where the entry is about
	 * @param keyword	the entry's keyword
	 */
	public LogbookEntry(Boolean tellUser, JPanel panel, JFrame frame, String folder, String entryName,
			String title, String author, String text,
			SeverityEnum severity, LocationEnum location, KeywordEnum keyword)
	{
		if (folder == null)
			folder = System.getProperty(LOGBOOK_DIR_PROPERTY,
					new File(System.getProperty("java.io.tmpdir"), "logbook").getPath());
		File dir = new File(folder);
		if (entryName == null)
			entryName = "entry-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date());
		File pngFile = new File(dir, entryName + ".png");
		File textFile = new File(dir, entryName + ".txt");
		try {
			if (!dir.isDirectory() && !dir.mkdirs())
				throw new IOException("cannot create the folder " + dir);
			ImageIO.write(picture(panel), "png", pngFile);
			PrintWriter out = new PrintWriter(textFile, "UTF-8");
			out.println("Title: " + title);
			out.println("Author: " + author);
			out.println("Frame: " + (frame == null ? "" : frame.getTitle()));
			out.println("Severity: " + severity);
			out.println("Location: " + location);
			out.println("Keyword: " + keyword);
			out.println("Picture: " + pngFile.getName());
			out.println();
			out.println(text);
			out.close();
			if (Boolean.TRUE.equals(tellUser))
				Message.info("Logbook entry written to " + textFile.getPath());
		} catch (IOException e) {
			Message.error("Could not write the logbook entry " + textFile.getPath() + ": " + e.getMessage());
		}
	}

	/**
	 * @return a picture of the panel as it is laid out (at least 1 x 1)
	 */
	private static BufferedImage picture(JPanel panel)
	{
		Dimension size = panel.getSize();
		if (size.width <= 0 || size.height <= 0)
			size = panel.getPreferredSize();
		BufferedImage picture = new BufferedImage(Math.max(1, size.width), Math.max(1, size.height),
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = picture.createGraphics();
		g.setColor(panel.getBackground());
		g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
		panel.printAll(g);
		g.dispose();
		return picture;
	}
}
