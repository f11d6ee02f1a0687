/*
 * Shows the device's longitude, latitude and altitude and stores them as text in the static datos
 * fields for the screens that follow. The two buttons register the one listener, onLocationChange,
 * with the network or GPS provider. Each fix it receives updates the three text views, copies
 * their text into datos and reveals the next button. Click_Siguiente and onBackPressed both remove
 * the listener before leaving, so no later fix writes into datos or the views.
 */
package commons.pfc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class obtener_coordenadas extends AndromediacommonsActivity {
	
	 protected static final String LOG_TAG = null;
	private TextView lon,lat,alt;
	 private Button bttriangulacion,btgps, bt_sig;
	 private LocationManager locMgr;
	 private LocationListener onLocationChange;
	 public Location location;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);       
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.layout_obtener_coordenadas);
        inicializar();
    }

	private void inicializar() {
		
		lon=(TextView)findViewById(R.id.longitud);
		lat=(TextView)findViewById(R.id.latitud);
		alt=(TextView)findViewById(R.id.altitud);
		
		bttriangulacion=(Button)findViewById(R.id.boton_tri);
		btgps=(Button)findViewById(R.id.boton_gps);
		
		locMgr = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		
		// The same listener serves both providers, so the last fix from either one overwrites the
		// shown and stored values.
		onLocationChange = new LocationListener() {

			// Called when a new location is found by the location provider.
			public void onLocationChanged(Location location) {
				lon.setText(""+location.getLongitude());
				lat.setText(""+location.getLatitude());
				alt.setText(""+location.getAltitude());
				
				// The stored values are the displayed text, which is the double turned into a
				// string, so a longitude of -3.6 is kept as "-3.6".
				datos.longitud=lon.getText().toString();
				datos.altitud=alt.getText().toString();
				datos.latitud=lat.getText().toString();
				
				// Making the next button visible only here means the user can move on once at
				// least one fix has arrived.
				bt_sig=(Button) findViewById(R.id.button1);
		   		bt_sig.setVisibility(View.VISIBLE);
			
			}

			

			public void onStatusChanged(String provider, int status, Bundle
			extras) {
				Log.i(LOG_TAG, "Location provider " + provider
				+ " has changed status to " + status);
			}

			public void onProviderEnabled(String provider) {
			
				Log.i(LOG_TAG, "Location provider " + provider
				+ " has been enabled.");
			}

			public void onProviderDisabled(String provider) {

				Log.i(LOG_TAG, "Location provider " + provider
				+ " has been disabled.");

			}

			};

		
		bttriangulacion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	locMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1 , 1, onLocationChange);
            	location = locMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
      
            }
        });

		btgps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	locMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER,0 ,0, onLocationChange);
            	location = locMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
      
            }
        });
		
		// Get the last known location from the network provider
		if (location == null)
			location = locMgr.getLastKnownLocation( LocationManager.NETWORK_PROVIDER);
		// If we have any location information available...
		if (location != null) {
			// A last known network location only sets the fields to a waiting text; its
			// coordinates are not shown, and the real values come from onLocationChanged.
			lon.setText("Buscando...");
   		  	lat.setText("Buscando...");
   		  	alt.setText("Buscando...");
		} else {
			 	// With no known location, the "No disponible" text itself is copied into datos, so
			 	// later screens receive that string in place of coordinates.
			 	lon.setText("No disponible");
			 	lat.setText("No disponible");
			 	alt.setText("No disponible");
			 	
			 	datos.longitud=lon.getText().toString();
				datos.altitud=alt.getText().toString();
				datos.latitud=lat.getText().toString();
			 	
		}
		
	}



	public void Click_Siguiente(View botton){
		
		// Stopping updates first keeps the listener from overwriting datos while the next screen
		// reads it.
		locMgr.removeUpdates(onLocationChange);
		
        Intent intent=new Intent();
        
        // monumentsDB.bd wins over every other flag and leads to mapa_monumentos_DB. Otherwise
        // wikimonuments with a distance already chosen goes to subir. Wikimonuments without a
        // distance, or mapa, goes to seleccion_distancia_monumentos. With all flags false it goes
        // straight to subir.
        if(datos.wikimonuments || datos.mapa || monumentsDB.bd){
        	if(monumentsDB.bd){
        		intent.setComponent(new ComponentName(this,mapa_monumentos_DB.class));
        	}
        	else{
        		if(datos.wikimonuments && datos.distancia_seleccionada)
        			intent.setComponent(new ComponentName(this,subir.class));
        		else	
        			intent.setComponent(new ComponentName(this,seleccion_distancia_monumentos.class));
        	}
        }
        else{
        	intent.setComponent(new ComponentName(this,subir.class));
        }
        
        startActivity(intent);
        
    }
	
	public void onBackPressed(){
        
        Intent intent=new Intent();
        
        // Stops the updates, as Click_Siguiente does, then clears the database flag and the
        // shared data before going back to modo_captura.
        locMgr.removeUpdates(onLocationChange);
        monumentsDB.bd=false;
        datos.ReiniciarDatos();
		intent.setComponent(new ComponentName(this,modo_captura.class));
        startActivity(intent);


	}


	
}
