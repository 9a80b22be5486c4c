package de.evrirel.sdk.userinterface.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.userinterface.dialog.fragment.ActionDialog;
import de.evrirel.sdk.userinterface.dialog.fragment.ProgressDialog;
import de.evrirel.sdk.userinterface.dialog.fragment.SimpleListDialog;
import de.evrirel.sdk.utility.logger.L;

/**
 * Dialog manager class
 *
 */

public class DialogManager {

  /**
   * Empty constructor whose only purpose is to set the modifier to private.
   */
  private DialogManager() {
  }

  // INFO DIALOG WITH TITLE
  /**
   * Implementation of an info action dialog with title.
   * The dialog has one action button and the dialog title, message and action button label is set
   * using a string resource.
   *
   * @param context      The context which is used to get the fragment manager.
   * @param title        The title of the dialog set using the resource id of a string resource.
   * @param message      The message of the dialog set using the resource id of a string resource.
   * @param actionResId  The label of the dialog action button set using the resource id of a string resource.
   * @param dialogTag    The tag of the dialog. It is added to the fragment transaction.
   *
   * @return {@link ActionDialog} The returned info action dialog instance (type {@link ActionDialog})
   */
  public static ActionDialog showInfoActionDialog(Activity context, int title, int message,
                                                        int actionResId, String dialogTag) {

    // The transaction is only begun here; committing it is left to the dialog's show call, which
    // adds the fragment under its own tag.
    FragmentTransaction transaction = context.getFragmentManager().beginTransaction();
    ActionDialogBuilder actionDialogBuilder = new ActionDialogBuilder();
    // The single button is set as the cancel button, not action button 1, so this dialog has no
    // action; dialogTag1 names the dialog within the fragment transaction.
    actionDialogBuilder.title(title)
            .message(message)
            .cancelButtonLabel(actionResId)
            .dialogTag1(dialogTag)
            .styleResourceId(0)
            .themeResourceId(R.style.Audi_BasicTheme_Dialog);
    ActionDialog actionDialog = new ActionDialog(actionDialogBuilder);
    // Only this overload catches IllegalStateException, which show throws when the activity state
    // has already been saved; the dialog is returned unshown so callers still get an instance.
    try {
      actionDialog.show(transaction);
    } catch (IllegalStateException e) {
      L.e("DialogFragment can not be attached to a container view");
      return actionDialog;
    }
    return actionDialog;
  }

  // INFO DIALOG WITH TITLE
  /**
   * Implementation of an info action dialog with title.
   * The dialog has one action button and the dialog title, message and action button label is set
   * using a string.
   *
   * @param context      The context which is used to get the fragment manager.
   * @param title        The title of the dialog.
   * @param message      The message of the dialog.
   * @param actionString The label of the dialog action button.
   * @param dialogTag    The tag of the dialog. It is added to the fragment transaction.
   *
   * @return {@link ActionDialog} The returned info action dialog instance (type {@link ActionDialog})
   */
  public static ActionDialog showInfoActionDialog(Activity context, String title, String message,
                                                     String actionString, String dialogTag) {

    FragmentTransaction transaction = context.getFragmentManager().beginTransaction();
    ActionDialogBuilder actionDialogBuilder = new ActionDialogBuilder();
    // Same setup as the resource id overload, but the text labels are used; an
    // IllegalStateException from show is not caught here and reaches the caller.
    actionDialogBuilder.title(title)
            .message(message)
            .cancelButtonLabel(actionString)
            .dialogTag1(dialogTag)
            .styleResourceId(0)
            .themeResourceId(R.style.Audi_BasicTheme_Dialog);
    ActionDialog actionDialog = new ActionDialog(actionDialogBuilder);
    actionDialog.show(transaction);
    return actionDialog;
  }

  // INFO DIALOG WITHOUT TITLE
  /**
   * Implementation of an action dialog without title.
   * The dialog has one action button and one cancel button and the dialog message and button labels are set
   * using string resources.
   *
   * @param context       The context which is used to get the fragment manager.
   * @param message       The message of the dialog set using the resource id of a string resource.
   * @param actionResId   The label of the dialog action button set using the resource id of a string resource.
   * @param actionNoResId The label of the dialog cancel button set using the resource id of a string resource.
   * @param dialogTag     The tag of the dialog. It is added to the fragment transaction.
   *
   * @return {@link ActionDialog} The returned info action dialog instance (type {@link ActionDialog})
   */
  public static ActionDialog showActionDialogWithoutTitle(Activity context, int message,
                                                                int actionResId, int actionNoResId, String dialogTag) {

    FragmentTransaction transaction = context.getFragmentManager().beginTransaction();
    ActionDialogBuilder actionDialogBuilder = new ActionDialogBuilder();
    // With no title set, the title resource id stays 0; actionResId labels the action button and
    // actionNoResId the cancel button.
    actionDialogBuilder.message(message)
            .actionButtonLabel1(actionResId)
            .cancelButtonLabel(actionNoResId)
            .dialogTag1(dialogTag)
            .styleResourceId(0)
            .themeResourceId(R.style.Audi_BasicTheme_Dialog);
    ActionDialog actionDialog = new ActionDialog(actionDialogBuilder);
    actionDialog.show(transaction);
    return actionDialog;
  }

  // INFO DIALOG WITHOUT TITLE
  /**
   * Implementation of an action dialog without title.
   * The dialog has one action button and one cancel button and the dialog message and button labels are set
   * using strings.
   *
   * @param context        The context which is used to get the fragment manager.
   * @param message        The message of the dialog
   * @param actionString   The label of the dialog action button.
   * @param actionNoString The label of the dialog cancel button.
   * @param dialogTag      The tag of the dialog. It is added to the fragment transaction.
   *
   * @return {@link ActionDialog} The returned info action dialog instance (type {@link ActionDialog})
   */
  public static ActionDialog showActionDialogWithoutTitle(Activity context, String message,
                                                                String actionString, String actionNoString, String dialogTag) {

    FragmentTransaction transaction = context.getFragmentManager().beginTransaction();
    ActionDialogBuilder actionDialogBuilder = new ActionDialogBuilder();
    // Text form of the dialog without a title; the title string stays null.
    actionDialogBuilder.message(message)
            .actionButtonLabel1(actionString)
            .cancelButtonLabel(actionNoString)
            .dialogTag1(dialogTag)
            .styleResourceId(0)
            .themeResourceId(R.style.Audi_BasicTheme_Dialog);
    ActionDialog actionDialog = new ActionDialog(actionDialogBuilder);
    actionDialog.show(transaction);
    return actionDialog;
  }

  // THREE BUTTON DIALOG WITH TITLE
  /**
   * Implementation of a three button action dialog with title.
   * The dialog has two action buttons (left and right) and one cancel button (center) and the dialog title, message and action button labels are set
   * using a string resource.
   *
   * @param context      The context which is used to get the fragment manager.
   * @param title        The title of the dialog set using the resource id of a string resource.
   * @param message      The message of the dialog set using the resource id of a string resource.
   * @param leftResId    The label of the left dialog action button set using the resource id of a string resource.
   * @param rightResId   The label of the right dialog action button set using the resource id of a string resource.
   * @param centerResId  The label of the center dialog cancel button set using the resource id of a string resource.
   * @param dialogTag    The tag of the left dialog which is shown when the left action button is clicked. It is added to the fragment transaction.
   * @param dialogTag2   The tag of the right dialog which is shown when the right action button is clicked. It is added to the fragment transaction.
   *
   * @return {@link ActionDialog} The returned info action dialog instance (type {@link ActionDialog})
   */
  public static ActionDialog showThreeButtonActionDialog(Activity context, int title, int message,
                                                               int leftResId, int rightResId, int centerResId, String dialogTag, String dialogTag2) {

    FragmentTransaction transaction = context.getFragmentManager().beginTransaction();
    ActionDialogBuilder actionDialogBuilder = new ActionDialogBuilder();
    // Left maps to action button 1, right to action button 2, center to cancel; dialogTag and
    // dialogTag2 go with the left and right buttons.
    actionDialogBuilder.title(title)
            .message(message)
            .actionButtonLabel1(leftResId)
            .actionButtonLabel2(rightResId)
            .cancelButtonLabel(centerResId)
            .dialogTag1(dialogTag)
            .dialogTag2(dialogTag2)
            .styleResourceId(0)
            .themeResourceId(R.style.Audi_BasicTheme_Dialog);
    ActionDialog actionDialog = new ActionDialog(actionDialogBuilder);
    actionDialog.show(transaction);
    return actionDialog;
  }

  // THREE BUTTON DIALOG WITH TITLE
  /**
   * Implementation of a three button action dialog with title.
   * The dialog has two action buttons (left and right) and one cancel button (center) and the dialog title, message and action button labels are set
   * using a string.
   *
   * @param context      The context which is used to get the fragment manager.
   * @param title        The title of the dialog.
   * @param message      The message of the dialog.
   * @param leftString   The label of the left dialog action button.
   * @param rightString  The label of the right dialog action button.
   * @param centerString The label of the center dialog cancel button.
   * @param dialogTag    The tag of the left dialog. It is added to the fragment transaction.
   * @param dialogTag2   The tag of the right dialog. It is added to the fragment transaction.
   *
   * @return {@link ActionDialog} The returned info action dialog instance (type {@link ActionDialog}).
   */
  public static ActionDialog showThreeButtonActionDialog(Activity context, String title, String message,
                                                              String leftString, String rightString, String centerString, String dialogTag, String dialogTag2) {

    FragmentTransaction transaction = context.getFragmentManager().beginTransaction();
    ActionDialogBuilder actionDialogBuilder = new ActionDialogBuilder();
    // Text form of the three button dialog; the same left, right and center mapping applies.
    actionDialogBuilder.title(title)
            .message(message)
            .actionButtonLabel1(leftString)
            .actionButtonLabel2(rightString)
            .cancelButtonLabel(centerString)
            .dialogTag1(dialogTag)
            .dialogTag2(dialogTag2)
            .styleResourceId(0)
            .themeResourceId(R.style.Audi_BasicTheme_Dialog);
    ActionDialog actionDialog = new ActionDialog(actionDialogBuilder);
    actionDialog.show(transaction);
    return actionDialog;
  }

  // THREE BUTTON DIALOG WITHOUT CANCEL BUTTON
  /**
   * Implementation of an action dialog with title and without cancel button.
   * The dialog has two action buttons (left and right) and the dialog title, message and action button labels are set
   * using a string resource.
   *
   * @param context      The context which is used to get the fragment manager.
   * @param title        The title of the dialog set using the resource id of a string resource.
   * @param message      The message of the dialog set using the resource id of a string resource.
   * @param leftResId    The label of the left dialog action button set using the resource id of a string resource.
   * @param rightResId   The label of the right dialog action button set using the resource id of a string resource.
   * @param dialogTag    The tag of the left dialog. It is added to the fragment transaction.
   * @param dialogTag2   The tag of the right dialog. It is added to the fragment transaction.
   *
   * @return {@link ActionDialog} The returned info action dialog instance (type {@link ActionDialog}).
   */
  public static ActionDialog showThreeButtonActionDialog(Activity context, int title, int message,
                                                               int leftResId, int rightResId, String dialogTag, String dialogTag2) {

    // Same overload name as the three button version, but no cancel label is set, so the cancel
    // label stays 0 and the dialog shows only two action buttons; the call resolves by argument
    // count.
    FragmentTransaction transaction = context.getFragmentManager().beginTransaction();
    ActionDialogBuilder actionDialogBuilder = new ActionDialogBuilder();
    actionDialogBuilder.title(title)
            .message(message)
            .actionButtonLabel1(leftResId)
            .actionButtonLabel2(rightResId)
            .dialogTag1(dialogTag)
            .dialogTag2(dialogTag2)
            .styleResourceId(0)
            .themeResourceId(R.style.Audi_BasicTheme_Dialog);
    ActionDialog actionDialog = new ActionDialog(actionDialogBuilder);
    actionDialog.show(transaction);
    return actionDialog;
  }

  // THREE BUTTON DIALOG WITHOUT CANCEL BUTTON
  /**
   * Implementation of an action dialog with title and without cancel button.
   * The dialog has two action buttons (left and right) and the dialog title, message and action button labels are set
   * using a string.
   *
   * @param context      The context which is used to get the fragment manager.
   * @param title        The title of the dialog.
   * @param message      The message of the dialog.
   * @param leftString   The label of the left dialog action button.
   * @param rightString  The label of the right dialog action button.
   * @param dialogTag    The tag of the left dialog. It is added to the fragment transaction.
   * @param dialogTag2   The tag of the right dialog. It is added to the fragment transaction.
   *
   * @return {@link ActionDialog} The returned info action dialog instance (type {@link ActionDialog}).
   */
  public static ActionDialog showThreeButtonActionDialog(Activity context, String title, String message,
                                                              String leftString, String rightString, String dialogTag, String dialogTag2) {

    FragmentTransaction transaction = context.getFragmentManager().beginTransaction();
    ActionDialogBuilder actionDialogBuilder = new ActionDialogBuilder();
    // Text form without a cancel button; the cancel label string stays null.
    actionDialogBuilder.title(title)
            .message(message)
            .actionButtonLabel1(leftString)
            .actionButtonLabel2(rightString)
            .dialogTag1(dialogTag)
            .dialogTag2(dialogTag2)
            .styleResourceId(0)
            .themeResourceId(R.style.Audi_BasicTheme_Dialog);
    ActionDialog actionDialog = new ActionDialog(actionDialogBuilder);
    actionDialog.show(transaction);
    return actionDialog;
  }

  // TWO BUTTON DIALOG WITH TITLE
  /**
   * Implementation of a two button action dialog with title.
   * The dialog has one action button and one cancel button (center) and the dialog title, message and action button labels are set
   * using a string resource.
   *
   * @param context          The context which is used to get the fragment manager.
   * @param title            The title of the dialog set using the resource id of a string resource.
   * @param message          The message of the dialog set using the resource id of a string resource.
   * @param actionResId      The label of the left dialog action button set using the resource id of a string resource.
   * @param cancelResId      The label of the center dialog cancel button set using the resource id of a string resource.
   * @param dialogTag        The tag of the left dialog. It is added to the fragment transaction.
   *
   * @return {@link ActionDialog} The returned info action dialog instance (type {@link ActionDialog}).
   */
  public static ActionDialog showTwoButtonActionDialog(Activity context, int title, int message, int actionResId, int cancelResId, String dialogTag) {

    FragmentTransaction transaction = context.getFragmentManager().beginTransaction();
    ActionDialogBuilder actionDialogBuilder = new ActionDialogBuilder();
    // The single action goes to action button 1, with only dialogTag1 set, so action button 2
    // stays unset.
    actionDialogBuilder.title(title)
            .message(message)
            .actionButtonLabel1(actionResId)
            .cancelButtonLabel(cancelResId)
            .dialogTag1(dialogTag)
            .styleResourceId(0)
            .themeResourceId(R.style.Audi_BasicTheme_Dialog);
    ActionDialog actionDialog = new ActionDialog(actionDialogBuilder);
    actionDialog.show(transaction);
    return actionDialog;
  }

  // TWO BUTTON DIALOG WITH TITLE
  /**
   * Implementation of a two button action dialog with title.
   * The dialog has one action button and one cancel button (center) and the dialog title, message and action button labels are set
   * using a string.
   *
   * @param context          The context which is used to get the fragment manager.
   * @param title            The title of the dialog.
   * @param message          The message of the dialog.
   * @param actionString     The label of the left dialog action button.
   * @param cancelString     The label of the center dialog cancel button.
   * @param dialogTag        The tag of the left dialog. It is added to the fragment transaction.
   *
   * @return {@link ActionDialog} The returned info action dialog instance (type {@link ActionDialog}).
   */
  public static ActionDialog showTwoButtonActionDialog(Activity context, String title, String message, String actionString,
                                                                   String cancelString, String dialogTag) {

    FragmentTransaction transaction = context.getFragmentManager().beginTransaction();
    ActionDialogBuilder actionDialogBuilder = new ActionDialogBuilder();
    // Text form of the two button dialog, with action button 1 and cancel set and button 2 left
    // null.
    actionDialogBuilder.title(title)
            .message(message)
            .actionButtonLabel1(actionString)
            .cancelButtonLabel(cancelString)
            .dialogTag1(dialogTag)
            .styleResourceId(0)
            .themeResourceId(R.style.Audi_BasicTheme_Dialog);
    ActionDialog actionDialog = new ActionDialog(actionDialogBuilder);
    actionDialog.show(transaction);
    return actionDialog;
  }

  /**
   * Simple list action dialog with items type string array
   * The dialog has a vertical list with items and
   * dialog title is set using a string resource
   *
   * @param context       The context which is used to get the fragment manager.
   * @param nameTitle     The title of the dialog set using the resource id of a string resource.
   * @param nameArray     The items which are shown in the dialog list.
   * @param dialogTag     The tag of the simple list dialog. It is added to the fragment transaction.
   *
   * @return {@link SimpleListDialog} The returned simple list action dialog instance (type {@link SimpleListDialog}).
   */
  public static SimpleListDialog showSimpleListDialog(Activity context, int nameTitle,
                                                        String[] nameArray, String dialogTag) {

    FragmentTransaction transaction = context.getFragmentManager().beginTransaction();
    // The tag is passed to the dialog itself rather than set on a builder; 0 and the basic dialog
    // theme match the style and theme used by the other dialogs.
    SimpleListDialog simpleListDialog = new SimpleListDialog(nameTitle, nameArray, dialogTag, 0, R.style.Audi_BasicTheme_Dialog);
    simpleListDialog.show(transaction);
    return simpleListDialog;
  }

  /**
   * Progress dialog without title.
   *
   * @param context     The context which is used to get the fragment manager.
   * @param title       The title of the dialog.
   *
   * @return {@link ProgressDialog} The returned progress action dialog instance
   *         (type {@link ProgressDialog}).
   */
  public static ProgressDialog showProgressDialog(Activity context, String title) {

    FragmentTransaction transaction = context.getFragmentManager().beginTransaction();
    // This overload takes no tag: the text is both the message and the tag.
    ProgressDialog progressDialog = new ProgressDialog(title, title, 0, R.style.Audi_BasicTheme_Dialog);
    progressDialog.show(transaction);
    return progressDialog;
  }

  /**
   * Progress dialog with title.
   *
   * @param context     The context which is used to get the fragment manager.
   * @param titleResId  The resource id of the title of the dialog.
   * @param dialogTag   The tag of the dialog. It is added to the fragment transaction.
   *
   * @return {@link ProgressDialog} The returned progress action dialog instance
   *         (type {@link ProgressDialog}).
   */
  public static ProgressDialog showProgressDialog(Activity context, int titleResId, String dialogTag) {

    FragmentTransaction transaction = context.getFragmentManager().beginTransaction();
    // Style 0 and the basic dialog theme match the other dialogs; the tag allows a later
    // dismissDialogByTag.
    ProgressDialog progressDialog = new ProgressDialog(titleResId, dialogTag, 0, R.style.Audi_BasicTheme_Dialog);
    progressDialog.show(transaction);
    return progressDialog;
  }

  /**
   * Find and dismiss a dialog by tag.
   *
   * @param context     The context which is used to get the fragment manager.
   * @param dialogTag   The tag of the dialog.
   */
  public static void dismissDialogByTag(Activity context, String dialogTag) {

    // Does nothing when no fragment has this tag.
    DialogFragment dialog = findDialogByTag(context, dialogTag);
    if(null != dialog){
      dialog.dismiss();
    }
  }

  /**
   * Find and return a dialog by tag.
   *
   * @param context   The context which is used to get the fragment manager.
   * @param dialogTag The tag of the dialog.
   *
   * @return {@link DialogFragment} The found dialog.
   */
  public static DialogFragment findDialogByTag(Activity context, String dialogTag) {

    // Returns null when no fragment has the tag; throws ClassCastException if the tagged fragment
    // is not a DialogFragment.
    return (DialogFragment) context.getFragmentManager().findFragmentByTag(dialogTag);
  }
}
