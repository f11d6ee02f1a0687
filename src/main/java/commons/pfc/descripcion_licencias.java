/*
 * Shows the explanatory text of one licence, chosen by whichever of the shared licencia_1,
 * licencia_2 and licencia_3 flags the licence screen set before opening it. All three cases write
 * into the same text views: licence 1 fills seven, licence 2 fills six and licence 3 fills two,
 * and views not filled keep their layout text. The back button opens the licence screen again.
 */
package commons.pfc;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class descripcion_licencias extends AndromediacommonsActivity{

  	@Override
    public void onCreate(Bundle savedInstanceState){	
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    setContentView(R.layout.layout_descripcion_licencias);
    
    // The flags are tested in order, so if several were true the first one wins; if none is true
    // the layout is shown unchanged.
    if(datos.licencia_1){

      final TextView titulo = (TextView)findViewById(R.id.txt_titulo_licencia_1); 
      final TextView subtitulo_1 = (TextView)findViewById(R.id.txt_subtitulo_licencia_1_1);
      final TextView texto_1_1_1 = (TextView)findViewById(R.id.txt_licencia_1_1_1);
      final TextView texto_1_1_2 = (TextView)findViewById(R.id.txt_licencia_1_1_2);
      final TextView subtitulo_2 = (TextView)findViewById(R.id.txt_subtitulo_licencia_1_2);
      final TextView texto_1_2_1 = (TextView)findViewById(R.id.txt_licencia_1_2_1);
      final TextView texto_1_2_2 = (TextView)findViewById(R.id.txt_licencia_1_2_2);

      titulo.setText(R.string.txt_titulo_licencia1);
      subtitulo_1.setText(R.string.txt_subtitulo_licencia1_1);
      // The txt_subtitulo_licencia1_N strings go into both the subtitle and the body views, with N
      // following screen order from 1 to 6.
      texto_1_1_1.setText(R.string.txt_subtitulo_licencia1_2);
      texto_1_1_2.setText(R.string.txt_subtitulo_licencia1_3);
      subtitulo_2.setText(R.string.txt_subtitulo_licencia1_4);
      texto_1_2_1.setText(R.string.txt_subtitulo_licencia1_5);
      texto_1_2_2.setText(R.string.txt_subtitulo_licencia1_6);
    }else if(datos.licencia_2){
      final TextView titulo = (TextView)findViewById(R.id.txt_titulo_licencia_1); 
      final TextView subtitulo_1 = (TextView)findViewById(R.id.txt_subtitulo_licencia_1_1);
      final TextView texto_1_1_1 = (TextView)findViewById(R.id.txt_licencia_1_1_1);
      final TextView texto_1_1_2 = (TextView)findViewById(R.id.txt_licencia_1_1_2);
      final TextView subtitulo_2 = (TextView)findViewById(R.id.txt_subtitulo_licencia_1_2);
      final TextView texto_1_2_1 = (TextView)findViewById(R.id.txt_licencia_1_2_1);

      titulo.setText(R.string.txt_titulo_licencia2);
      subtitulo_1.setText(R.string.txt_subtitulo_licencia2_1);
      texto_1_1_1.setText(R.string.txt_subtitulo_licencia2_2);
      texto_1_1_2.setText(R.string.txt_subtitulo_licencia2_3);
      subtitulo_2.setText(R.string.txt_subtitulo_licencia2_4);
      texto_1_2_1.setText(R.string.txt_subtitulo_licencia2_5);
    }else if(datos.licencia_3){
      final TextView titulo = (TextView)findViewById(R.id.txt_titulo_licencia_1); 
      final TextView subtitulo_1 = (TextView)findViewById(R.id.txt_subtitulo_licencia_1_1);

      titulo.setText(R.string.txt_titulo_licencia3);
      subtitulo_1.setText(R.string.txt_subtitulo_licencia3_1);
    }
  }

  /**
   * Starts a new licencias instance rather than finishing this one, so this screen stays on the
   * back stack.
   */
  public void Click_Atras(View botton) { 
    Intent intent = new Intent();
    intent.setComponent(new ComponentName(this,licencias.class));
    startActivity(intent);
  }

}
