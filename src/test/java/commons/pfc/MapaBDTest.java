/*
 * Uploads photos through the manual flow, then checks the stored-uploads map. Saved rows must come
 * back as markers, and a marker must open its saved details. The tests also cover an empty
 * database, a deleted photo and leaving with Back. The helpers chain taps and GPS fixes, and the
 * markers are read from the MapView's overlay at index 1.
 */
package commons.pfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import org.junit.Test;

import java.io.File;
import java.util.Calendar;

/** Job 12: the uploads kept in SQLite, on a map. */
public class MapaBDTest extends Pantallas {

	/** modo_captura's stored-images button, then the GPS: the screen that follows. */
	private Activity imagenesSubidas(Activity menu) throws Exception {
		Activity coordenadas = siguiente(clic(menu, "Imágenes subidas"));
		// The screen needs a GPS fix before Siguiente leads on.
		return siguiente(clic(posicion(coordenadas, 40.4170, -3.7040), "Siguiente"));
	}

	/** Taps the map's first marker: the screen that opens. */
	private Activity abrirMarca(Activity mapa) throws Exception {
		MapView vista = (MapView) mapa.findViewById(R.id.mapview);
		ItemizedOverlay<?> marcas = (ItemizedOverlay<?>) vista.getOverlays().get(1);
		// onTap must report the tap as handled for the marker's screen to be started.
		assertTrue(marcas.onTap(marcas.getItem(0).getPoint(), vista));
		return siguiente(mapa);
	}

	@Test
	public void subidaGuardadaSeVeEnElMapaYSeAbre() throws Exception {
		Activity sinPosicion = datosImagen(foto("fuente.jpg"));
		escribir(sinPosicion, R.id.titulos, "Fuente sin coordenadas");
		escribir(sinPosicion, R.id.descripcion, "Una fuente subida sin la posición del GPS.");
		Uri puerta = foto("puerta.jpg");
		// The first photo goes up with gpsNO and no position. Otra imagen then returns to
		// modo_captura for a second photo that does carry one, and only that one is expected on
		// the map.
		Activity datos = datosImagen(siguiente(clic(subir(siguiente(clic(sinPosicion, R.id.gpsNO))), "Otra imagen")), puerta);
		escribir(datos, R.id.titulos, "Puerta del Sol de noche");
		escribir(datos, R.id.descripcion, "La Puerta del Sol iluminada por la noche.");
		((DatePicker) datos.findViewById(R.id.calendario)).updateDate(2026, Calendar.DECEMBER, 16);
		Activity coordenadas = siguiente(clic(datos, R.id.gpsSI));
		Activity hecho = subir(siguiente(clic(posicion(coordenadas, 40.4168, -3.7038), "Siguiente")));
		Activity menu = siguiente(clic(hecho, "Otra imagen"));
		assertTrue(menu instanceof modo_captura);

		Activity mapa = imagenesSubidas(menu);
		assertTrue(mapa instanceof mapa_monumentos_DB);
		ItemizedOverlay<?> marcas = (ItemizedOverlay<?>) ((MapView) mapa.findViewById(R.id.mapview)).getOverlays().get(1);
		assertEquals(1, marcas.size());
		// Latitude is in microdegrees: 40.4168 × 1,000,000 = 40416800, within a tolerance of 10.
		assertEquals(40416800, marcas.getItem(0).getPoint().getLatitudeE6(), 10);
		Activity info = abrirMarca(mapa);
		assertTrue(info instanceof Info_Imagen_BD);
		assertEquals("Puerta del Sol de noche", texto(info, R.id.edit_nombre));
		assertEquals("La Puerta del Sol iluminada por la noche.", texto(info, R.id.edit_descripcion));
		// The picker was given the zero-based December constant, yet the details show month 12.
		assertEquals("2026-12-16", texto(info, R.id.edit_fecha));
		assertNotNull(((ImageView) info.findViewById(R.id.imgaen_imagen_bd)).getDrawable());

		// With the file gone, reopening the same marker shows the deletion notice in place of the
		// title.
		assertTrue(new File(galeria.get(puerta.toString())).delete());
		info.onBackPressed();
		assertEquals("Imagen eliminada del teléfono", texto(abrirMarca(siguiente(info)), R.id.edit_nombre));
	}

	@Test
	public void atrasDejaDeEscucharElGps() throws Exception {
		Activity coordenadas = posicion(siguiente(clic(entrar(), "Imágenes subidas")), 40.4170, -3.7040);
		coordenadas.onBackPressed();
		assertTrue(siguiente(coordenadas) instanceof modo_captura);
		// A fix after Back must leave datos.latitud empty, as arrancar left it, which shows the
		// listener was removed.
		gps(coordenadas, 40.4168, -3.7038);
		assertEquals("", AndromediacommonsActivity.datos.latitud);
	}

	@Test
	public void baseDeDatosVaciaLoDice() throws Exception {
		// With no rows, the map step starts a message screen of its own, hence the extra
		// siguiente.
		Activity mensaje = siguiente(imagenesSubidas(entrar()));
		assertEquals("La base de datos no contiene información", texto(mensaje, R.id.mensaje));
		assertTrue(siguiente(clic(mensaje, "Atrás")) instanceof modo_captura);
	}
}
