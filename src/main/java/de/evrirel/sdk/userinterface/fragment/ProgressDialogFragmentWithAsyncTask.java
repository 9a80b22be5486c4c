package de.evrirel.sdk.userinterface.fragment;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.evrirel.sdk.ui.R;

/**
 * The created Fragment will be used to show ProgressDialog
 * showing custom text.
 * 
 */
public abstract class ProgressDialogFragmentWithAsyncTask<Params, Result> extends
		FragmentWithAsyncTask<Params, Result> {

	private String progressText;

	public ProgressDialogFragmentWithAsyncTask() {
	}

	/**
	 * ProgressDialog will be showed with custom text.
	 * 
	 * @param progressText
	 */
	public ProgressDialogFragmentWithAsyncTask(String progressText) {
		this.progressText = progressText;
	}

	/** {@inheritDoc} */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without text no view is created, so the task runs without any visible progress.
		if (progressText != null) {
			View v = inflater.inflate(R.layout.aal_dialog_progress_fragment,
					container, false);
			TextView tv = v.findViewById(R.id.sdk_ProgressDialog_Message);
			tv.setText(progressText);

			return v;
		} else {
			return null;
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void onPostExecute(Result result) {
		// These hooks replace the base ones. Subclasses overriding them must call super, or the
		// dialog stays.
		removeDialog();
	}

	/** {@inheritDoc} */
	@Override
	protected void onException(Exception e) {
		removeDialog();
	}

	/** {@inheritDoc} */
	@Override
	protected void onCancelled() {
		removeDialog();
	}

	/**
	 * In addition to the default behavior, for showing ProgressDialog.
	 * 
	 * @param params
	 */
	public void execute(FragmentManager manager, Params... params) {
		// The fragment adds itself before the task starts. A null manager skips the dialog, but
		// the task still runs.
		showDialog(manager);
		super.execute(params);
	}

	/** Show a dialog to the UI */
	private void showDialog(FragmentManager manager) {
		if (manager != null) {
			// commitAllowingStateLoss permits adding after onSaveInstanceState, but the
			// transaction may then be lost on restore.
			manager.beginTransaction()
					.add(android.R.id.content, this)
					.commitAllowingStateLoss();
		}
	}

	/** Remove the dialog from the UI */
	private void removeDialog() {
		// Every outcome of a run removes this fragment, which ends the progress view.
		getFragmentManager().beginTransaction().remove(this)
				.commitAllowingStateLoss();
	}

}
