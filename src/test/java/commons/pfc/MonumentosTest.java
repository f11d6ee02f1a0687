/*
 * Follows the Wiki Loves Monuments menu from a GPS fix and a radius choice to nearby monuments,
 * their map and the contest route, then checks what the wiki server keeps. Each upload test first
 * snapshots a monument listing page. It then expects the new page to equal that snapshot with the
 * image name written after one row's image field, so any other change to the listing fails the
 * test. The commons file page is checked for the monument code and position templates.
 */
package commons.pfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

/** Jobs 9 to 11: nearby monuments photographed and uploaded, their map, the contest. */
public class MonumentosTest extends Pantallas {

	private static final String WIKI = "es.wikipedia.org";
	/**
	 * The es listing page, compared before and after uploads.
	 */
	private static final String LISTA = "Anexo:Monumentos del centro de Madrid";

	/** From obtener_coordenadas, the GPS at Puerta del Sol: the radius list. */
	private Activity distancias(Activity coordenadas) throws Exception {
		Activity distancias = siguiente(clic(posicion(coordenadas, 40.4168, -3.7038), "Siguiente"));
		assertTrue(distancias instanceof seleccion_distancia_monumentos);
		return distancias;
	}

	/** From obtener_coordenadas, the GPS at Puerta del Sol and a radius. */
	private Activity buscar(Activity coordenadas, int radio) throws Exception {
		// radio is a position in lista_distancias, not a distance.
		return siguiente(elegir(distancias(coordenadas), R.id.lista_distancias, radio));
	}

	private Activity menu() throws Exception {
		Activity menu = siguiente(clic(entrar(), "Wiki Loves Monuments"));
		assertTrue(menu instanceof menu_love_monuments);
		return menu;
	}

	/** Picks a monument and takes its photo: metodo_subida. */
	private Activity fotografiar(Activity monumentos, int posicion, Uri foto) throws Exception {
		// Picking a monument starts a camera request, which devolver answers with the photo.
		Activity camara = siguiente(devolver(elegir(monumentos, R.id.lista_listados_imagen, posicion), foto));
		assertTrue(camara instanceof imagen_camara);
		return siguiente(clic(camara, "Siguiente"));
	}

	/** Photographs the first monument and uploads it semi-automatically. */
	private void fotografiarYSubir(Activity monumentos, Uri foto) throws Exception {
		Activity metodo = fotografiar(monumentos, 0, foto);
		assertTrue(subir(siguiente(clic(metodo, "Semiautomática"))) instanceof subida_satisfactoria);
	}

	@Test
	public void monumentoCercanoSeFotografiaYSeAnotaEnSuListado() throws Exception {
		String listado = pagina(WIKI, LISTA);
		Activity monumentos = buscar(siguiente(clic(menu(), "Descargar monumentos cercanos")), 4);
		ListView lista = (ListView) monumentos.findViewById(R.id.lista_listados_imagen);
		assertEquals(2, lista.getCount());
		// Each label quotes the name and gives the distance in metres on a second line.
		assertEquals("\"Iglesia de San Ginés\" \nDistancia: 111 m.", lista.getItemAtPosition(0));
		assertEquals("\"Casa de la Villa\" \nDistancia: 336 m.", lista.getItemAtPosition(1));

		fotografiarYSubir(monumentos, foto("gines.jpg"));
		String pagina = pagina("commons.wikimedia.org", "File:Subida automatica gines.jpg");
		// The page carries 40.4178, not the fix at 40.4168: that is the monument's own latitude,
		// 0.0010 degrees north. At about 111 km per degree, this is the 111 m shown in the list.
		// The altitude still comes from the fix.
		assertTrue(pagina, pagina.contains("{{BIC|RI-51-0009101}}\n{{Location dec|40.4178|-3.7038|650.0}}\n"));
		assertTrue(pagina, !pagina.contains("Wiki Loves Monuments"));
		String fila = "|bic=RI-51-0009101\n|fecha=1645\n|imagen   = ";
		// The listing gets the name in lowercase, while the file page title starts with a capital.
		assertEquals(listado.replace(fila, fila + "subida automatica gines.jpg"), pagina(WIKI, LISTA));
	}

	@Test
	public void subidaManualDeUnMonumentoAnotaSuTitulo() throws Exception {
		String listado = pagina(WIKI, LISTA);
		Activity licencias = siguiente(clic(fotografiar(buscar(siguiente(clic(menu(), "Descargar monumentos cercanos")), 4), 1, foto("villa.jpg")), "Manual"));
		Activity datos = siguiente(clic(licencias, "Siguiente"));
		escribir(datos, R.id.titulos, "Casa de la Villa de Madrid");
		escribir(datos, R.id.descripcion, "Fachada de la Casa de la Villa desde la plaza.");
		Activity coordenadas = siguiente(clic(datos, R.id.gpsSI));
		assertTrue(subir(siguiente(clic(posicion(coordenadas, 40.4151, -3.7069), "Siguiente"))) instanceof subida_satisfactoria);

		String pagina = pagina("commons.wikimedia.org", "File:Casa de la Villa de Madrid");
		// On the manual route the position written is the GPS fix itself.
		assertTrue(pagina, pagina.contains("{{BIC|RI-51-0009102}}\n{{Location dec|40.4151|-3.7069|650.0}}\n"));
		// No licence is tapped here, so cc-by-sa-3.0 is what the licence screen submits as first
		// shown.
		assertTrue(pagina, pagina.contains("{{self|cc-by-sa-3.0}}\n"));
		String fila = "|bic=RI-51-0009102\n|fecha=1693\n|imagen   = ";
		// A manual upload writes its title into the row exactly as typed.
		assertEquals(listado.replace(fila, fila + "Casa de la Villa de Madrid"), pagina(WIKI, LISTA));
	}

	@Test
	public void radioSinMonumentosLoDice() throws Exception {
		Activity monumentos = buscar(siguiente(clic(menu(), "Descargar monumentos cercanos")), 0);
		ListView lista = (ListView) monumentos.findViewById(R.id.lista_listados_imagen);
		assertEquals(1, lista.getCount());
		assertEquals("No existen monumentos\nPruebe con otra distancia", lista.getItemAtPosition(0));
		elegir(monumentos, R.id.lista_listados_imagen, 0);
		// Tapping the placeholder row selects no monument.
		assertNull(AndromediacommonsActivity.datos_monumento);
	}

	@Test
	public void respuestaQueNoSeEntiendeCierraLaCargaSinRepetirla() throws Exception {
		Activity distancias = distancias(siguiente(clic(menu(), "Descargar monumentos cercanos")));
		elegir(distancias, R.id.lista_distancias, 10);
		// The answer at this radius cannot be read. The loading dialog cannot be cancelled, and
		// sinSalida checks that it closes by itself with no screen started.
		assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
		sinSalida(distancias);
	}

	@Test
	public void listadoSinAnexoRecibeLaImagenEnSuSeccion() throws Exception {
		String listado = pagina("ca.wikipedia.org", "Llista de monuments de Madrid");
		Activity monumentos = buscar(siguiente(clic(menu(), "Descargar monumentos cercanos")), 9);
		assertTrue(subir(siguiente(clic(fotografiar(monumentos, 4, foto("sorolla.jpg")), "Semiautomática"))) instanceof subida_satisfactoria);
		// The Catalan listing names its image field imatge and has no fecha line before it.
		String fila = "|bic=RI-51-0009106\n|imatge   = ";
		assertEquals(listado.replace(fila, fila + "subida automatica sorolla.jpg"), pagina("ca.wikipedia.org", "Llista de monuments de Madrid"));
	}

	@Test
	public void mapaMarcaCadaMonumento() throws Exception {
		Activity mapa = buscar(siguiente(clic(menu(), "Cargar mapa")), 6);
		assertTrue(mapa instanceof mapa_monumentos);
		MapView vista = (MapView) mapa.findViewById(R.id.mapview);
		// The map is centred on the fix in microdegrees, so -3.7038 gives -3703800.
		assertEquals(40416800, vista.getMapCenter().getLatitudeE6(), 10);
		assertEquals(-3703800, vista.getMapCenter().getLongitudeE6(), 10);
		ItemizedOverlay<?> marcas = (ItemizedOverlay<?>) vista.getOverlays().get(1);
		assertEquals(4, marcas.size());
		assertTrue(marcas.onTap(marcas.getItem(1).getPoint(), vista));
		// Tapping a marker shows a toast, not a screen. Its label differs from the list's: it has
		// a Monumento prefix, no quotes and no final period.
		assertEquals("Monumento: Casa de la Villa \nDistancia: 336 m", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fotoQueNoSeLeeVuelveAlMenu() throws Exception {
		Activity monumentos = buscar(siguiente(clic(menu(), "Descargar monumentos cercanos")), 4);
		Uri foto = foto("rota.jpg");
		// Overwriting the JPEG with text makes decoding return null, as arrancar configured, and
		// imagen_camara goes back to modo_captura.
		Files.write(new File(galeria.get(foto.toString())).toPath(), "no es una imagen".getBytes(StandardCharsets.UTF_8));
		Activity camara = siguiente(devolver(elegir(monumentos, R.id.lista_listados_imagen, 0), foto));
		assertTrue(camara instanceof imagen_camara);
		assertTrue(siguiente(camara) instanceof modo_captura);
	}

	@Test
	public void concursoAnadeSuPlantillaYNoTocaElListado() throws Exception {
		String listado = pagina(WIKI, LISTA);
		Activity menu = menu();
		boolean septiembre = Calendar.getInstance().get(Calendar.MONTH) == Calendar.SEPTEMBER;
		// The expectation follows the current month, so the test holds in any month. performClick
		// ignores visibility, so the contest route runs even while the button is hidden.
		assertEquals(septiembre ? View.VISIBLE : View.INVISIBLE, menu.findViewById(R.id.btconcurso).getVisibility());
		Activity monumentos = buscar(siguiente(clic(menu, R.id.btconcurso)), 4);
		assertEquals(2, ((ListView) monumentos.findViewById(R.id.lista_listados_imagen)).getCount());

		fotografiarYSubir(monumentos, foto("gines.jpg"));
		String pagina = pagina("commons.wikimedia.org", "File:Subida automatica gines.jpg");
		assertTrue(pagina, pagina.contains("{{BIC|RI-51-0009101}}\n"));
		// The contest template carries the current year and the es language code.
		assertTrue(pagina, pagina.contains("{{Wiki Loves Monuments " + Calendar.getInstance().get(Calendar.YEAR) + " |es}}"));
		// In contest mode the listing is left exactly as it was.
		assertEquals(listado, pagina(WIKI, LISTA));
	}
}
