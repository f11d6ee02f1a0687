package commons.pfc;

import org.wikipedia.Wiki;

import java.io.IOException;
import java.util.Vector;

import javax.security.auth.login.FailedLoginException;

/**
 * Objeto Wikimedia de la aplicación: la wiki de un dominio, con lo que las pantallas leen de él.
 */
public class API_Wiki extends Wiki {

	/** Indica si la wiki aceptó el último login */
	public boolean cheked = false;
	/** Motivo con el que la wiki rechazó el último login, que muestra errores_api */
	public String ERROR = "";
	/** Respuestas de la API de monumentos, que lee seleccion_distancia_monumentos */
	public Vector<String> monumentos = null;

	public API_Wiki(String dominio) {
		super(dominio);
	}

	/**
	 * Un login rechazado no lanza excepción: deja cheked a false y el motivo en ERROR.
	 */
	@Override
	public void login(String usuario, char[] password) throws IOException {
		try {
			super.login(usuario, password);
			cheked = true;
			ERROR = "";
		} catch (FailedLoginException e) {
			cheked = false;
			ERROR = e.getMessage();
		}
	}

	/** Descarga la url indicada y añade su contenido a monumentos */
	public void love(String url) throws IOException {
		monumentos.add(fetch(url));
	}
}
