package commons.pfc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import wikiserver.WikiServer;

/**
 * Runs the app's screens as a user does, against the stand-in wiki server: the phone's gallery,
 * camera and GPS are played by the host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Pantallas {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	protected WikiServer wiki;
	protected Application app;

	/** The media store's rows: content Uri to file path (the DATA column). */
	static final Map<String, String> galeria = new HashMap<String, String>();

	public static class Galeria extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if (galeria.containsKey(uri.toString()))
				cursor.addRow(new Object[] {galeria.get(uri.toString())});
			return cursor;
		}
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** A new run of the app: its shared fields as the class loader leaves them, and the wiki up. */
	@Before
	public void arrancar() throws Exception {
		wiki = new WikiServer(0, carpeta.newFolder());
		wiki.start();
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(wiki.port()));
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Robolectric.setupContentProvider(Galeria.class, "media");
		// As on a phone, a missing file or one that is no image decodes as null.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		AndromediacommonsActivity.usuario = new API_Wiki("commons.wikimedia.org");
		AndromediacommonsActivity.datos = new datos();
		AndromediacommonsActivity.lista_imagenes = new ArrayList<datos_imagen_wiki_love>();
		AndromediacommonsActivity.datos_imagenes_rafaga = new ArrayList<String>();
		AndromediacommonsActivity.texto_informativo = "";
		AndromediacommonsActivity.datos_monumento = null;
		AndromediacommonsActivity.user = null;
		AndromediacommonsActivity.pass = null;
		AndromediacommonsActivity.database = null;
		monumentsDB.bd = false;
		// As on a phone, the app's files are under Environment.getDataDirectory()/data/commons.pfc.
		File datos = new File(android.os.Environment.getDataDirectory(), "data/commons.pfc");
		datos.getParentFile().mkdirs();
		Files.deleteIfExists(datos.toPath());
		Files.createSymbolicLink(datos.toPath(), new File(app.getApplicationInfo().dataDir).toPath());
	}

	@After
	public void parar() {
		wiki.stop();
	}

	/** Logs in on the login screen; the screen that opens next. */
	protected Activity login(String usuario, String password) throws Exception {
		Activity login = abrir(new Intent(app, login.class));
		escribir(login, R.id.Txtusuario, usuario);
		escribir(login, R.id.Txtpassword, password);
		return siguiente(clic(login, R.id.btAcceder_login));
	}

	/** modo_captura, once logged in. */
	protected Activity entrar() throws Exception {
		return login("Pepe", "clave-de-pepe");
	}

	/** modo_captura Manual, the photo from the gallery, metodo_subida Manual, CC BY 3.0: datos_imagen. */
	protected Activity datosImagen(Uri foto) throws Exception {
		return datosImagen(entrar(), foto);
	}

	protected Activity datosImagen(Activity menu, Uri foto) throws Exception {
		Activity seleccion = siguiente(clic(menu, "Subida manual"));
		assertTrue(seleccion instanceof seleccion_imagen_individual);
		Activity licencias = siguiente(clic(siguiente(clic(devolver(seleccion, foto), "Siguiente")), "Manual"));
		clic(licencias, R.id.licencia2);
		return siguiente(clic(licencias, "Siguiente"));
	}

	protected Activity subir(Activity subir) throws Exception {
		assertTrue(subir instanceof subir);
		return siguiente(clic(subir, R.id.btsubir));
	}

	/** The launcher screen, as the manifest names it. */
	protected Activity lanzar() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage("commons.pfc");
		return abrir(intent);
	}

	@SuppressWarnings("unchecked")
	protected Activity abrir(Intent intent) throws Exception {
		Class<? extends Activity> pantalla = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(pantalla, intent).setup().get();
	}

	/** The screen that a opens next, once its worker thread (if any) has started it. */
	protected Activity siguiente(Activity a) throws Exception {
		long fin = System.currentTimeMillis() + 30000;
		Intent intent = null;
		// Requests to the gallery or camera have no component: their answer comes by devolver.
		while ((intent == null || intent.getComponent() == null) && System.currentTimeMillis() < fin)
			if ((intent = shadowOf(a).getNextStartedActivity()) == null)
				Thread.sleep(20);
		assertNotNull("no screen was opened from " + a.getClass().getSimpleName(), intent);
		shadowOf(Looper.getMainLooper()).idle();
		return abrir(intent);
	}

	/** The worker of a's last dialog has ended without opening a screen: the dialog is closed. */
	protected static void sinSalida(Activity a) throws Exception {
		Dialog dialogo = ShadowDialog.getLatestDialog();
		long fin = System.currentTimeMillis() + 10000;
		while (dialogo.isShowing() && System.currentTimeMillis() < fin) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse("the dialog is still open", dialogo.isShowing());
		for (Intent intent; (intent = shadowOf(a).getNextStartedActivity()) != null; )
			assertNull("a screen was opened", intent.getComponent());
	}

	protected static Activity clic(Activity a, int id) {
		return pulsar(a, a.findViewById(id));
	}

	/** Clicks the button showing texto (the ones bound by android:onClick have no id). */
	protected static Activity clic(Activity a, String texto) {
		ArrayList<View> vistas = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(vistas, texto, View.FIND_VIEWS_WITH_TEXT);
		assertTrue("no button " + texto, vistas.size() > 0);
		return pulsar(a, vistas.get(0));
	}

	private static Activity pulsar(Activity a, View vista) {
		vista.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	protected static Activity elegir(Activity a, int lista, int posicion) {
		ListView lv = (ListView) a.findViewById(lista);
		lv.performItemClick(lv.getAdapter().getView(posicion, null, lv), posicion, lv.getItemIdAtPosition(posicion));
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	protected static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void escribir(Activity a, int id, String texto) {
		((TextView) a.findViewById(id)).setText(texto);
	}

	/** A real JPEG on the phone, listed by the media store under the Uri returned. */
	protected Uri foto(String nombre) throws Exception {
		File fichero = new File(carpeta.newFolder(), nombre);
		BufferedImage imagen = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		imagen.getGraphics().fillRect(8, 8, 30, 20);
		ImageIO.write(imagen, "jpg", fichero);
		Uri uri = Uri.parse("content://media/external/images/media/" + (galeria.size() + 1));
		galeria.put(uri.toString(), fichero.getPath());
		return uri;
	}

	/** The gallery or the camera answers a's request with the photo at uri. */
	protected static Activity devolver(Activity a, Uri uri) {
		Intent pedido = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(uri));
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** The GPS reports a position while obtener_coordenadas listens. */
	protected static Activity posicion(Activity a, double lat, double lon) throws Exception {
		LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		clic(a, R.id.boton_gps);
		return gps(a, lat, lon);
	}

	/** The GPS reports a position, to whoever listens. */
	protected static Activity gps(Activity a, double lat, double lon) throws Exception {
		LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setAltitude(650);
		location.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	protected void credenciales(String linea) throws Exception {
		OutputStreamWriter fichero = new OutputStreamWriter(app.openFileOutput("credenciales_commons", Context.MODE_PRIVATE));
		fichero.write(linea);
		fichero.close();
	}

	protected String pagina(String host, String titulo) throws Exception {
		return new String(Files.readAllBytes(wiki.pageFile(host, titulo).toPath()), StandardCharsets.UTF_8);
	}
}
