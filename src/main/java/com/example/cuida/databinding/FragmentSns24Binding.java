/*
 * Binds the SNS 24 screen layout to typed fields. The inflate methods build the view tree from the
 * layout resource, and bind looks up four required child views by id. Lookups run in a fixed order
 * and stop at the first absent view, which raises an error naming it; otherwise the root, cast to
 * LinearLayout, is wrapped with the four views.
 */
package com.example.cuida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cuida.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Instances come only from bind, so every public field refers to a view that was found.
 */
public final class FragmentSns24Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonAiTriage;

  @NonNull
  public final MaterialButton buttonCallSns;

  @NonNull
  public final TextInputEditText inputSymptoms;

  @NonNull
  public final TextView textAiResult;

  private FragmentSns24Binding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonAiTriage, @NonNull MaterialButton buttonCallSns,
      @NonNull TextInputEditText inputSymptoms, @NonNull TextView textAiResult) {
    this.rootView = rootView;
    this.buttonAiTriage = buttonAiTriage;
    this.buttonCallSns = buttonCallSns;
    this.inputSymptoms = inputSymptoms;
    this.textAiResult = textAiResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSns24Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSns24Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and then added explicitly only when asked; passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_sns24, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSns24Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Any break skips the return and reaches the error lines with id still set to the failing
    // lookup, so a missing input_symptoms is reported even though both buttons were found.
    missingId: {
      id = R.id.button_ai_triage;
      MaterialButton buttonAiTriage = ViewBindings.findChildViewById(rootView, id);
      if (buttonAiTriage == null) {
        break missingId;
      }

      id = R.id.button_call_sns;
      MaterialButton buttonCallSns = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallSns == null) {
        break missingId;
      }

      id = R.id.input_symptoms;
      TextInputEditText inputSymptoms = ViewBindings.findChildViewById(rootView, id);
      if (inputSymptoms == null) {
        break missingId;
      }

      id = R.id.text_ai_result;
      TextView textAiResult = ViewBindings.findChildViewById(rootView, id);
      if (textAiResult == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new FragmentSns24Binding((LinearLayout) rootView, buttonAiTriage, buttonCallSns,
          inputSymptoms, textAiResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
