/*
 * Walks the start, information and login screens by tapping them as a user would. Each test checks
 * the screen every tap opens and what is left behind: the logins the wiki server recorded as
 * user@host, the saved credentials file, or the page a web view loads. Stored credentials are
 * planted with credenciales before lanzar opens the launcher screen.
 */
package commons.pfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** Jobs 1 to 4: start, information, log in, the wiki's login page. */
public class AccesoTest extends Pantallas {

	@Test
	public void inicioConCredencialesGuardadasEntraEnLaWiki() throws Exception {
		// The credentials file holds one line: the user name and the password joined by a comma.
		credenciales("Pepe,clave-de-pepe");
		Activity portada = lanzar();
		assertTrue(portada instanceof AndromediacommonsActivity);
		assertTrue(siguiente(clic(portada, R.id.btloggin)) instanceof modo_captura);
		// A single entry shows the stored pair was sent once to the commons domain.
		assertEquals("[Pepe@commons.wikimedia.org]", wiki.logins.toString());
	}

	@Test
	public void inicioConCredencialesIncorrectasMuestraElMotivo() throws Exception {
		// The shown reason is the wiki's own rejection message, which API_Wiki keeps in ERROR
		// instead of throwing.
		credenciales("Pepe,clave-antigua");
		Activity error = siguiente(clic(lanzar(), R.id.btloggin));
		assertTrue(error instanceof errores_api);
		assertEquals("Incorrect username or password entered. Please try again.", texto(error, R.id.lblerror));
		assertTrue(siguiente(clic(error, "Atrás")) instanceof login);
	}

	@Test
	public void sinRedElAccesoSeIntentaUnaVezYCierraSuDialogo() throws Exception {
		credenciales("Pepe,clave-de-pepe");
		// With the server stopped, the request fails. sinSalida waits for the progress dialog to
		// close and fails if any screen was started, first on the stored-credentials path and then
		// on the login form.
		wiki.stop();
		sinSalida(clic(lanzar(), R.id.btloggin));
		Activity login = abrir(new Intent(app, login.class));
		escribir(login, R.id.Txtusuario, "Pepe");
		escribir(login, R.id.Txtpassword, "clave-de-pepe");
		sinSalida(clic(login, R.id.btAcceder_login));
	}

	@Test
	public void claveConComaEntraYSeRecuerda() throws Exception {
		// The password contains the same comma that separates the fields in the file. The relaunch
		// reaches modo_captura only if the whole password is read back, and that relaunch records
		// the second login.
		assertTrue(login("Fotografa", "monumentos,2026") instanceof modo_captura);
		assertTrue(siguiente(clic(lanzar(), R.id.btloggin)) instanceof modo_captura);
		assertEquals("[Fotografa@commons.wikimedia.org, Fotografa@commons.wikimedia.org]", wiki.logins.toString());
	}

	@Test
	public void inicioSinCredencialesPideLogin() throws Exception {
		assertTrue(siguiente(clic(lanzar(), R.id.btloggin)) instanceof login);
		assertTrue(wiki.logins.isEmpty());
	}

	@Test
	public void informacionMuestraCadaTemaYVuelve() throws Exception {
		Activity menu = siguiente(clic(lanzar(), R.id.btinfo));
		assertTrue(menu instanceof menu_informacion);
		// Position 4 of the topic list is expected to show the txt_wlm text.
		Activity tema = siguiente(elegir(menu, R.id.lista_informacion, 4));
		assertEquals(app.getString(R.string.txt_wlm), texto(tema, R.id.txtmensaje_informativo));
		assertTrue(siguiente(clic(tema, "Atrás")) instanceof menu_informacion);
		// Both buttons are tapped on the same topic screen, and each siguiente takes the next
		// screen it started, in order.
		assertTrue(siguiente(clic(tema, "Pantalla principal")) instanceof AndromediacommonsActivity);
	}

	@Test
	public void loginCorrectoGuardaLasCredenciales() throws Exception {
		assertTrue(login("Pepe", "clave-de-pepe") instanceof modo_captura);
		assertEquals("[Pepe@commons.wikimedia.org]", wiki.logins.toString());
		BufferedReader fichero = new BufferedReader(new InputStreamReader(app.openFileInput("credenciales_commons")));
		assertEquals("Pepe,clave-de-pepe", fichero.readLine());
		fichero.close();
	}

	@Test
	public void loginIncorrectoMuestraElMotivoDeLaWiki() throws Exception {
		Activity error = login("Pepe", "otra");
		assertTrue(error instanceof errores_api);
		assertEquals("Incorrect username or password entered. Please try again.", texto(error, R.id.lblerror));
		assertTrue(siguiente(clic(error, "Atrás")) instanceof login);
		assertTrue(wiki.logins.isEmpty());
	}

	@Test
	public void campoVacioDiceCual() throws Exception {
		Activity mensaje = login("Pepe", "");
		// The two expected texts differ in their trailing newline, so each assertion pins its
		// exact message.
		assertEquals("- El password de usuario no puede estar vacio.\n", texto(mensaje, R.id.mensaje));
		assertTrue(siguiente(clic(mensaje, "Atrás")) instanceof login);
		assertEquals("- El nombre de usuario no puede estar vacio.", texto(login("", "clave-de-pepe"), R.id.mensaje));
	}

	@Test
	public void enlaceAbreLaPaginaDeLoginDeCommons() throws Exception {
		// The link is found by its visible text, txt_mail_login, and the web view's shadow records
		// the last URL it loaded.
		Activity web = siguiente(clic(abrir(new Intent(app, login.class)), app.getString(R.string.txt_mail_login)));
		assertEquals("https://commons.wikimedia.org/w/index.php?title=Special:UserLogin&returnto=Portada",
				shadowOf((WebView) web.findViewById(R.id.weburl)).getLastLoadedUrl());
	}
}
