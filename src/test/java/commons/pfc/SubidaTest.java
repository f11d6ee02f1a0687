/*
 * Sends single photos through the manual and semi-automatic routes, and bursts through saving and
 * later upload. It then compares what the wiki server keeps with the gallery files byte for byte
 * and checks the file page's templates. Bursts are saved as files in the app's files directory
 * whose names start with Rafaga, and rafagasGuardadas reads them back. The restart test calls
 * arrancar again mid-test, renewing static app state and the server.
 */
package commons.pfc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.DatePicker;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Jobs 5 to 8: single images uploaded by hand or semi-automatically, bursts saved and uploaded. */
public class SubidaTest extends Pantallas {

	private static final String COMMONS = "commons.wikimedia.org";

	private byte[] bytes(Uri foto) throws Exception {
		// These are the bytes of the photo as the gallery maps it, compared against what the wiki
		// stored.
		return Files.readAllBytes(new File(galeria.get(foto.toString())).toPath());
	}

	/** What the wiki keeps of the file uploaded as nombre. */
	private byte[] subido(String nombre) throws Exception {
		return Files.readAllBytes(wiki.uploadedFile(COMMONS, nombre).toPath());
	}

	private static String hoy() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from zero, hence the +1. There is no zero padding, so the fourth
		// of July gives year-7-4.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	@Test
	public void subidaManualConGps() throws Exception {
		Uri foto = foto("puerta.jpg");
		Activity datos = datosImagen(foto);
		escribir(datos, R.id.titulos, "Puerta del Sol de noche");
		escribir(datos, R.id.descripcion, "La Puerta del Sol iluminada por la noche.");
		escribir(datos, R.id.otra_info, "Desde la calle Mayor");
		((DatePicker) datos.findViewById(R.id.calendario)).updateDate(2026, Calendar.DECEMBER, 16);
		escribir(datos, R.id.categoria, "Puerta del Sol");
		// Adds the typed category, and the page is expected to end with its link.
		clic(datos, R.id.bt_anadir_categoria);
		Activity coordenadas = siguiente(clic(datos, R.id.gpsSI));
		Activity hecho = subir(siguiente(clic(posicion(coordenadas, 40.4168, -3.7038), "Siguiente")));
		assertTrue(hecho instanceof subida_satisfactoria);

		// The upload must arrive byte for byte as the gallery file.
		assertArrayEquals(bytes(foto), subido("Puerta del Sol de noche"));
		String pagina = pagina(COMMONS, "File:Puerta del Sol de noche");
		assertTrue(pagina, pagina.contains("{{Location dec|40.4168|-3.7038|650.0}}\n"));
		assertTrue(pagina, pagina.contains("|description={{es|1=La Puerta del Sol iluminada por la noche.}}\n|date=2026-12-16\n"));
		assertTrue(pagina, pagina.contains("|author=[[User:Pepe|Pepe]]\n"));
		assertTrue(pagina, pagina.contains("{{self|cc-by-3.0}}\n"));
		assertTrue(pagina, pagina.endsWith("[[Category:Puerta del Sol]]"));
	}

	@Test
	public void sinRedLaSubidaSeIntentaUnaVezYCierraSuDialogo() throws Exception {
		Activity datos = datosImagen(foto("puerta.jpg"));
		escribir(datos, R.id.titulos, "Puerta del Sol de noche");
		escribir(datos, R.id.descripcion, "La Puerta del Sol iluminada por la noche.");
		Activity subir = siguiente(clic(datos, R.id.gpsNO));
		assertTrue(subir instanceof subir);
		// Stopping the server only after reaching subir makes the upload itself fail. sinSalida
		// then checks that its dialog closes with no screen started.
		wiki.stop();
		sinSalida(clic(subir, R.id.btsubir));
	}

	@Test
	public void fechaExifSeMuestraEnSuMes() throws Exception {
		Uri foto = foto("julio.jpg");
		ExifInterface exif = new ExifInterface(galeria.get(foto.toString()));
		// EXIF DateTime separates the date parts with colons, and datos_imagen is expected to
		// preset the picker from it.
		exif.setAttribute(ExifInterface.TAG_DATETIME, "2025:07:04 10:30:00");
		exif.saveAttributes();
		Activity datos = datosImagen(foto);
		DatePicker fecha = (DatePicker) datos.findViewById(R.id.calendario);
		assertEquals(Calendar.JULY, fecha.getMonth());
		assertEquals(4, fecha.getDayOfMonth());
		escribir(datos, R.id.titulos, "Fuente en julio");
		escribir(datos, R.id.descripcion, "Una fuente del parque en pleno verano.");
		subir(siguiente(clic(datos, R.id.gpsNO)));
		String pagina = pagina(COMMONS, "File:Fuente en julio");
		// The EXIF date reaches the page without zero padding.
		assertTrue(pagina, pagina.contains("|date=2025-7-4\n"));
		// With gpsNO, no position template is written.
		assertFalse(pagina, pagina.contains("Location dec"));
	}

	@Test
	public void camposCortosOVaciosLoDicen() throws Exception {
		Activity datos = datosImagen(foto("a.jpg"));
		escribir(datos, R.id.titulos, "Corto");
		Activity mensaje = siguiente(clic(datos, R.id.gpsNO));
		// Corto has 5 characters, below the 10 required. The empty description breaks both the
		// empty rule and the 25-character rule, and all messages are shown together, separated by
		// blank lines.
		assertEquals("El titulo de la imagen tiene que tener un mínimo de 10 caracteres.\n\n"
				+ "La descripción de la imagen no puede estar vacía.\n\n"
				+ "La descripción de la imagen tiene que tener un mínimo de 25 caracteres.\n", texto(mensaje, R.id.mensaje));
		assertTrue(siguiente(clic(mensaje, "Atrás")) instanceof datos_imagen);
	}

	@Test
	public void subidaSemiautomatica() throws Exception {
		Uri foto = foto("puerta.jpg");
		Activity seleccion = siguiente(clic(entrar(), "Subida manual"));
		Activity metodo = siguiente(clic(devolver(seleccion, foto), "Siguiente"));
		// The semi-automatic route skips the licence and data screens and goes straight to
		// obtener_coordenadas.
		Activity coordenadas = siguiente(clic(metodo, "Semiautomática"));
		assertTrue(coordenadas instanceof obtener_coordenadas);
		assertTrue(subir(siguiente(clic(posicion(coordenadas, 40.4168, -3.7038), "Siguiente"))) instanceof subida_satisfactoria);

		// The title is built from the gallery file name with a fixed prefix, and the page title
		// starts with a capital.
		assertArrayEquals(bytes(foto), subido("subida automatica puerta.jpg"));
		String pagina = pagina(COMMONS, "File:Subida automatica puerta.jpg");
		assertTrue(pagina, pagina.contains("{{Location dec|40.4168|-3.7038|650.0}}\n"));
		// The date is the day of the upload, as hoy formats it.
		assertTrue(pagina, pagina.contains("|date=" + hoy() + "\n"));
		assertTrue(pagina, pagina.contains("{{self|cc-by-sa-3.0}}\n"));
	}

	/** Ráfaga, each photo from the gallery, Fin, CC0, Siguiente: back on modo_captura. */
	private Activity rafaga(Activity menu, Uri... fotos) throws Exception {
		Activity pantalla = siguiente(clic(menu, "Ráfaga"));
		for (int i = 0; i < fotos.length; i++) {
			devolver(pantalla, fotos[i]);
			// Each photo answers the current screen's gallery request, and the last one is closed
			// with Fin instead of Siguiente imagen.
			pantalla = siguiente(clic(pantalla, i < fotos.length - 1 ? "Siguiente imagen" : "Fin"));
		}
		clic(pantalla, R.id.licencia3);
		Activity hecho = siguiente(clic(pantalla, "Siguiente"));
		assertTrue(hecho instanceof creacion_rafaga_satisfactoria);
		return siguiente(clic(hecho, "Menú principal"));
	}

	private List<String> rafagasGuardadas() throws Exception {
		List<String> rafagas = new ArrayList<String>();
		for (File f : app.getFilesDir().listFiles())
			if (f.getName().startsWith("Rafaga"))
				rafagas.add(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		return rafagas;
	}

	@Test
	public void rafagaSeGuardaConSuLicencia() throws Exception {
		Uri a = foto("a.jpg"), b = foto("b.jpg");
		Activity menu = rafaga(entrar(), a, b);
		assertTrue(menu instanceof modo_captura);
		// A saved burst is one line: each photo's path, XXX, its file name and FFF, then the
		// licence and a final FFF.
		assertEquals("[" + galeria.get(a.toString()) + "XXXa.jpgFFF" + galeria.get(b.toString()) + "XXXb.jpgFFFself|cc-zeroFFF]",
				rafagasGuardadas().toString());
		Thread.sleep(1000); // the file's name has the time in seconds
		Uri c = foto("c.jpg");
		rafaga(menu, c);
		List<String> rafagas = rafagasGuardadas();
		// The check uses contains, not equals, because listFiles gives no fixed order.
		assertTrue(rafagas.toString(), rafagas.contains(galeria.get(c.toString()) + "XXXc.jpgFFFself|cc-zeroFFF"));
	}

	@Test
	public void rafagaGuardadaSeSubeTrasReiniciar() throws Exception {
		Uri a = foto("a.jpg"), b = foto("b.jpg"), c = foto("c.jpg");
		rafaga(entrar(), a, b, c);
		assertTrue(new File(galeria.get(c.toString())).delete()); // gone from the phone: skipped
		wiki.stop();
		// Stopping the first server and rerunning arrancar imitates a restart. The static fields
		// are reset and a new server starts on an empty folder, so the uploads seen next come only
		// from the saved burst. @After stops only the new server.
		arrancar();
		Activity lista = siguiente(clic(entrar(), "Cargar ráfaga"));
		assertTrue(lista instanceof seleccion_rafaga);
		assertTrue(subir(siguiente(elegir(lista, R.id.lista_rafagas, 0))) instanceof subida_satisfactoria);

		assertArrayEquals(bytes(a), subido("subida automatica a.jpg"));
		assertArrayEquals(bytes(b), subido("subida automatica b.jpg"));
		assertTrue(pagina(COMMONS, "File:Subida automatica b.jpg").contains("{{self|cc-zero}}\n"));
		assertFalse(wiki.uploadedFile(COMMONS, "subida automatica c.jpg").exists());
		// Once uploaded, the burst file is removed, even with one photo missing.
		assertTrue(rafagasGuardadas().isEmpty());
	}

	@Test
	public void cargarRafagaSinNingunaLoDice() throws Exception {
		// seleccion_rafaga finds no saved burst and starts a message screen, hence two siguiente
		// calls.
		Activity mensaje = siguiente(siguiente(clic(entrar(), "Cargar ráfaga")));
		assertEquals("No existen rafagas de imagenes guardadas", texto(mensaje, R.id.mensaje));
		assertTrue(siguiente(clic(mensaje, "Atrás")) instanceof modo_captura);
	}
}
