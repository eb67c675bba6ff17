/*
 * Starts the app by putting the SNS 24 fragment over the whole activity content.
 */
package com.example.cuida;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.cuida.ui.sns24.Sns24Fragment;

/*
    NOTA: Atividade de arranque
        Mostra o ecrã do SNS 24.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the saved state, so adding another one
        // then would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new Sns24Fragment())
                    .commit();
        }
    }
}
