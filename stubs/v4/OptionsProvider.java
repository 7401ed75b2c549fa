package v4;

import android.content.Context;

import com.google.android.gms.internal.cast.v_2;

import java.util.List;

/**
 * Stand-in for the Cast framework's options provider: the type that the stand-in framework
 * (v4.a_2) loads under the class name that the manifest's options-provider meta-data gives.
 */
public interface OptionsProvider {
    b_2 getCastOptions(Context context);

    List<v_2> getAdditionalSessionProviders(Context context);
}
