/*
 * Declares a dialog fragment with no members beyond AppCompatDialogFragment's.
 */
package com.nortatra.foretee.dealsFragments.bottomsheets;

import androidx.appcompat.app.AppCompatDialogFragment;

public class DeleteFrag extends AppCompatDialogFragment {
}
