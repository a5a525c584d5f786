// Stand-in for the applet host (a browser's Java plug-in or the JDK's old appletviewer), which Java 17
// no longer has. It does the host's part only: the parameters, the code base, the sounds and a window.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AppletViewer implements AppletStub, AppletContext {
	final PoiosEinaiMegalyterosLarge applet = new PoiosEinaiMegalyterosLarge();
	// Παράμετροι applet, από ορίσματα name=value
	private final Map<String, String> parameters = new HashMap<>();
	// Ο φάκελος της κλάσης του applet
	private final URL base = PoiosEinaiMegalyterosLarge.class.getProtectionDomain().getCodeSource().getLocation();

	public AppletViewer(String... args) {
		for(String arg : args) {
			int eq = arg.indexOf('=');
			parameters.put(arg.substring(0, eq), arg.substring(eq + 1));
		}
		applet.setStub(this);
		applet.init();
		applet.start();
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("Ποιος είναι μεγαλύτερος");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(new AppletViewer(args).applet);
			frame.setSize(640, 480);
			frame.setVisible(true);
		});
	}

	/**************************************************************/
	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	public String getParameter(String name) { return parameters.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }

	/**************************************************************/
	// AppletContext
	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return null; }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
	public void showDocument(URL url) { }
	public void showDocument(URL url, String target) { }
	public void showStatus(String status) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
