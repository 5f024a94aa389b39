/*
 * Builds Android data binding objects for this module's layouts and answers the reverse lookups
 * from root-view tag to layout id and from variable id to variable name. getDataBinder first turns
 * an R.layout id into a local number from 1 to 49 through INTERNAL_LAYOUT_ID_LOOKUP. That number
 * picks a switch case, and the root view's tag then picks the exact binding class to build. Two
 * nested holder classes keep the string tables and load only when getLayoutId or
 * convertBrIdToString first needs them. collectDependencies returns three further mappers that
 * cover layouts and variables defined outside this module.
 */
package com.quamevex.driversdk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quamevex.driversdk.databinding.ActionBarBindingImpl;
import com.quamevex.driversdk.databinding.ActivityDialogBindingImpl;
import com.quamevex.driversdk.databinding.ActivityLoginBindingImpl;
import com.quamevex.driversdk.databinding.ActivityMainBindingImpl;
import com.quamevex.driversdk.databinding.ActivitySplashBindingImpl;
import com.quamevex.driversdk.databinding.BillingFragmentBindingImpl;
import com.quamevex.driversdk.databinding.CodFragmentBindingImpl;
import com.quamevex.driversdk.databinding.DashboardFragmentBindingImpl;
import com.quamevex.driversdk.databinding.DeliveryFragmentBindingImpl;
import com.quamevex.driversdk.databinding.DialogActionsBindingImpl;
import com.quamevex.driversdk.databinding.DialogAddressInfoBindingImpl;
import com.quamevex.driversdk.databinding.DialogBackgroundLocationBindingImpl;
import com.quamevex.driversdk.databinding.DialogChangePaymentMethodBindingImpl;
import com.quamevex.driversdk.databinding.DialogCountryListBindingImpl;
import com.quamevex.driversdk.databinding.DialogFilterCodBindingImpl;
import com.quamevex.driversdk.databinding.DialogInfoBindingImpl;
import com.quamevex.driversdk.databinding.DialogNotificationBindingImpl;
import com.quamevex.driversdk.databinding.DialogPineryTextBindingImpl;
import com.quamevex.driversdk.databinding.DialogRetryBindingImpl;
import com.quamevex.driversdk.databinding.DialogSelectListBindingImpl;
import com.quamevex.driversdk.databinding.DialogValueBindingImpl;
import com.quamevex.driversdk.databinding.HistoryFragmentBindingImpl;
import com.quamevex.driversdk.databinding.NotificationDetailsFragmentBindingImpl;
import com.quamevex.driversdk.databinding.NotificationListFragmentBindingImpl;
import com.quamevex.driversdk.databinding.RatingFragmentBindingImpl;
import com.quamevex.driversdk.databinding.RowActionBindingImpl;
import com.quamevex.driversdk.databinding.RowActiveTaskBindingImpl;
import com.quamevex.driversdk.databinding.RowBillingBindingImpl;
import com.quamevex.driversdk.databinding.RowBillingTransactionBindingImpl;
import com.quamevex.driversdk.databinding.RowCodBindingImpl;
import com.quamevex.driversdk.databinding.RowCodTransactionBindingImpl;
import com.quamevex.driversdk.databinding.RowCountryBindingImpl;
import com.quamevex.driversdk.databinding.RowDeliveryTaskBindingImpl;
import com.quamevex.driversdk.databinding.RowHistoryBindingImpl;
import com.quamevex.driversdk.databinding.RowNotificationBindingImpl;
import com.quamevex.driversdk.databinding.RowRatingBindingImpl;
import com.quamevex.driversdk.databinding.RowSideMenuItemBindingImpl;
import com.quamevex.driversdk.databinding.RowTaskBindingImpl;
import com.quamevex.driversdk.databinding.RowTaskFailedBindingImpl;
import com.quamevex.driversdk.databinding.SettingsFragmentBindingImpl;
import com.quamevex.driversdk.databinding.TaskFragmentBindingImpl;
import com.quamevex.driversdk.databinding.TaskMangerFragmentBindingImpl;
import com.quamevex.driversdk.databinding.ViewBottomLayoutBindingImpl;
import com.quamevex.driversdk.databinding.ViewCollapseButtonBindingImpl;
import com.quamevex.driversdk.databinding.ViewDashbordBindingImpl;
import com.quamevex.driversdk.databinding.ViewEmptyBindingImpl;
import com.quamevex.driversdk.databinding.ViewFaildBindingImpl;
import com.quamevex.driversdk.databinding.ViewFailedButtonBindingImpl;
import com.quamevex.driversdk.databinding.ViewQuamevexSwapBarBindingArImpl;
import com.quamevex.driversdk.databinding.ViewQuamevexSwapBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every lookup runs through static tables that are filled once per class load, so the mapper has
 * no per-instance state and all instances behave the same. The layout table and the switch must
 * change together. A layout added to INTERNAL_LAYOUT_ID_LOOKUP without a matching case gets null
 * once its view has a tag. A case added without a table entry can never be reached.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 49 without gaps, one per layout. None is 0, because
   * SparseIntArray.get returns 0 for a missing key and getDataBinder reads 0 as "not a layout of
   * this module". Renumbering any layout to 0 would make its view unbindable.
   */
  private static final int LAYOUT_ACTIONBAR = 1;

  private static final int LAYOUT_ACTIVITYDIALOG = 2;

  private static final int LAYOUT_ACTIVITYLOGIN = 3;

  private static final int LAYOUT_ACTIVITYMAIN = 4;

  private static final int LAYOUT_ACTIVITYSPLASH = 5;

  private static final int LAYOUT_BILLINGFRAGMENT = 6;

  private static final int LAYOUT_CODFRAGMENT = 7;

  private static final int LAYOUT_DASHBOARDFRAGMENT = 8;

  private static final int LAYOUT_DELIVERYFRAGMENT = 9;

  private static final int LAYOUT_DIALOGACTIONS = 10;

  private static final int LAYOUT_DIALOGADDRESSINFO = 11;

  private static final int LAYOUT_DIALOGBACKGROUNDLOCATION = 12;

  private static final int LAYOUT_DIALOGCHANGEPAYMENTMETHOD = 13;

  private static final int LAYOUT_DIALOGCOUNTRYLIST = 14;

  private static final int LAYOUT_DIALOGFILTERCOD = 15;

  private static final int LAYOUT_DIALOGINFO = 16;

  private static final int LAYOUT_DIALOGNOTIFICATION = 17;

  private static final int LAYOUT_DIALOGPINERYTEXT = 18;

  private static final int LAYOUT_DIALOGRETRY = 19;

  private static final int LAYOUT_DIALOGSELECTLIST = 20;

  private static final int LAYOUT_DIALOGVALUE = 21;

  private static final int LAYOUT_HISTORYFRAGMENT = 22;

  private static final int LAYOUT_NOTIFICATIONDETAILSFRAGMENT = 23;

  private static final int LAYOUT_NOTIFICATIONLISTFRAGMENT = 24;

  private static final int LAYOUT_RATINGFRAGMENT = 25;

  private static final int LAYOUT_ROWACTION = 26;

  private static final int LAYOUT_ROWACTIVETASK = 27;

  private static final int LAYOUT_ROWBILLING = 28;

  private static final int LAYOUT_ROWBILLINGTRANSACTION = 29;

  private static final int LAYOUT_ROWCOD = 30;

  private static final int LAYOUT_ROWCODTRANSACTION = 31;

  private static final int LAYOUT_ROWCOUNTRY = 32;

  private static final int LAYOUT_ROWDELIVERYTASK = 33;

  private static final int LAYOUT_ROWHISTORY = 34;

  private static final int LAYOUT_ROWNOTIFICATION = 35;

  private static final int LAYOUT_ROWRATING = 36;

  private static final int LAYOUT_ROWSIDEMENUITEM = 37;

  private static final int LAYOUT_ROWTASK = 38;

  private static final int LAYOUT_ROWTASKFAILED = 39;

  private static final int LAYOUT_SETTINGSFRAGMENT = 40;

  private static final int LAYOUT_TASKFRAGMENT = 41;

  private static final int LAYOUT_TASKMANGERFRAGMENT = 42;

  private static final int LAYOUT_VIEWBOTTOMLAYOUT = 43;

  private static final int LAYOUT_VIEWCOLLAPSEBUTTON = 44;

  private static final int LAYOUT_VIEWDASHBORD = 45;

  private static final int LAYOUT_VIEWEMPTY = 46;

  private static final int LAYOUT_VIEWFAILD = 47;

  private static final int LAYOUT_VIEWFAILEDBUTTON = 48;

  /**
   * Local number for view_quamevex_swap_bar. This one constant covers both the default and the
   * layout-ar variant of that layout, as its case in getDataBinder shows.
   */
  private static final int LAYOUT_VIEWYALLOWSWAPBAR = 49;

  /**
   * Maps R.layout resource ids to the local numbers above. The initial capacity of 49 equals the
   * number of puts in the static block below, so filling it needs no growth.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(49);

  static {
    // Filled once during class initialization, before any instance exists and before getDataBinder
    // can run. Example: R.layout.action_bar is stored against 1, so a later
    // get(R.layout.action_bar) returns 1 and selects the LAYOUT_ACTIONBAR case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.action_bar, LAYOUT_ACTIONBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dialog, LAYOUT_ACTIVITYDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.billing_fragment, LAYOUT_BILLINGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cod_fragment, LAYOUT_CODFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_fragment, LAYOUT_DASHBOARDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.delivery_fragment, LAYOUT_DELIVERYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_actions, LAYOUT_DIALOGACTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_address_info, LAYOUT_DIALOGADDRESSINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_background_location, LAYOUT_DIALOGBACKGROUNDLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_change_payment_method, LAYOUT_DIALOGCHANGEPAYMENTMETHOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_country_list, LAYOUT_DIALOGCOUNTRYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_filter_cod, LAYOUT_DIALOGFILTERCOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_info, LAYOUT_DIALOGINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_notification, LAYOUT_DIALOGNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pinery_text, LAYOUT_DIALOGPINERYTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_retry, LAYOUT_DIALOGRETRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_list, LAYOUT_DIALOGSELECTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_value, LAYOUT_DIALOGVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.history_fragment, LAYOUT_HISTORYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notification_details_fragment, LAYOUT_NOTIFICATIONDETAILSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notification_list_fragment, LAYOUT_NOTIFICATIONLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rating_fragment, LAYOUT_RATINGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_action, LAYOUT_ROWACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_active_task, LAYOUT_ROWACTIVETASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_billing, LAYOUT_ROWBILLING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_billing_transaction, LAYOUT_ROWBILLINGTRANSACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_cod, LAYOUT_ROWCOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_cod_transaction, LAYOUT_ROWCODTRANSACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_country, LAYOUT_ROWCOUNTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_delivery_task, LAYOUT_ROWDELIVERYTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_history, LAYOUT_ROWHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_notification, LAYOUT_ROWNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_rating, LAYOUT_ROWRATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_side_menu_item, LAYOUT_ROWSIDEMENUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_task, LAYOUT_ROWTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_task_failed, LAYOUT_ROWTASKFAILED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_fragment, LAYOUT_SETTINGSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.task_fragment, LAYOUT_TASKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.task_manger_fragment, LAYOUT_TASKMANGERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_bottom_layout, LAYOUT_VIEWBOTTOMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_collapse_button, LAYOUT_VIEWCOLLAPSEBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_dashbord, LAYOUT_VIEWDASHBORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_empty, LAYOUT_VIEWEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_faild, LAYOUT_VIEWFAILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_failed_button, LAYOUT_VIEWFAILEDBUTTON);
    // The swap bar has only one R.layout entry. Which of its two binding classes is built is
    // decided later from the view tag, not from the layout id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_quamevex_swap_bar, LAYOUT_VIEWYALLOWSWAPBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId from another module, or any unknown value, yields 0 here (the SparseIntArray
    // default) rather than an exception.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive results are this module's layouts. Anything else skips every check, the tag
    // check included, and ends at the final return null.
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read; tags on child views play no part in choosing the
      // binding.
      final Object tag = view.getTag();
      // A known layout with no tag fails with a plain RuntimeException. A tag that is present but
      // wrong gets the IllegalArgumentException thrown inside the switch instead.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag string for its layout. A known layout id whose view
      // carries any other tag throws IllegalArgumentException, and the message includes the tag
      // received. Adding a layout variant means adding another tag comparison to its case, as
      // view_quamevex_swap_bar does.
      switch(localizedLayoutId) {
        // Trace for the first case: layoutId R.layout.action_bar gives local number 1 and the tag
        // "layout/action_bar_0" matches, so an ActionBarBindingImpl wrapping view is returned. A
        // tag of "layout/action_bar_1" would instead reach the throw two lines later.
        case  LAYOUT_ACTIONBAR: {
          // The literal is the receiver of equals, so a tag that is not a String, such as an
          // Integer, just compares false. It leads to the IllegalArgumentException rather than a
          // ClassCastException.
          if ("layout/action_bar_0".equals(tag)) {
            return new ActionBarBindingImpl(component, view);
          }
          // Concatenation calls the tag's toString, so the message shows the received tag whatever
          // its type.
          throw new IllegalArgumentException("The tag for action_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDIALOG: {
          if ("layout/activity_dialog_0".equals(tag)) {
            return new ActivityDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_BILLINGFRAGMENT: {
          if ("layout/billing_fragment_0".equals(tag)) {
            return new BillingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for billing_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CODFRAGMENT: {
          if ("layout/cod_fragment_0".equals(tag)) {
            return new CodFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cod_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDFRAGMENT: {
          if ("layout/dashboard_fragment_0".equals(tag)) {
            return new DashboardFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DELIVERYFRAGMENT: {
          if ("layout/delivery_fragment_0".equals(tag)) {
            return new DeliveryFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for delivery_fragment is invalid. Received: " + tag);
        }
        // The dialog layouts follow the same single-tag rule as the screen layouts above; no
        // dialog case accepts a second tag.
        case  LAYOUT_DIALOGACTIONS: {
          if ("layout/dialog_actions_0".equals(tag)) {
            return new DialogActionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_actions is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADDRESSINFO: {
          if ("layout/dialog_address_info_0".equals(tag)) {
            return new DialogAddressInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_address_info is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBACKGROUNDLOCATION: {
          if ("layout/dialog_background_location_0".equals(tag)) {
            return new DialogBackgroundLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_background_location is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHANGEPAYMENTMETHOD: {
          if ("layout/dialog_change_payment_method_0".equals(tag)) {
            return new DialogChangePaymentMethodBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_change_payment_method is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOUNTRYLIST: {
          if ("layout/dialog_country_list_0".equals(tag)) {
            return new DialogCountryListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_country_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFILTERCOD: {
          if ("layout/dialog_filter_cod_0".equals(tag)) {
            return new DialogFilterCodBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_filter_cod is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINFO: {
          if ("layout/dialog_info_0".equals(tag)) {
            return new DialogInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_info is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNOTIFICATION: {
          if ("layout/dialog_notification_0".equals(tag)) {
            return new DialogNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPINERYTEXT: {
          if ("layout/dialog_pinery_text_0".equals(tag)) {
            return new DialogPineryTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pinery_text is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRETRY: {
          if ("layout/dialog_retry_0".equals(tag)) {
            return new DialogRetryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_retry is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSELECTLIST: {
          if ("layout/dialog_select_list_0".equals(tag)) {
            return new DialogSelectListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_select_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGVALUE: {
          if ("layout/dialog_value_0".equals(tag)) {
            return new DialogValueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_value is invalid. Received: " + tag);
        }
        case  LAYOUT_HISTORYFRAGMENT: {
          if ("layout/history_fragment_0".equals(tag)) {
            return new HistoryFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for history_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTIFICATIONDETAILSFRAGMENT: {
          if ("layout/notification_details_fragment_0".equals(tag)) {
            return new NotificationDetailsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for notification_details_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTIFICATIONLISTFRAGMENT: {
          if ("layout/notification_list_fragment_0".equals(tag)) {
            return new NotificationListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for notification_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_RATINGFRAGMENT: {
          if ("layout/rating_fragment_0".equals(tag)) {
            return new RatingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rating_fragment is invalid. Received: " + tag);
        }
        // Row layouts are matched the same way. Because each call constructs a fresh binding,
        // every row view passed in gets its own binding object.
        case  LAYOUT_ROWACTION: {
          if ("layout/row_action_0".equals(tag)) {
            return new RowActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_action is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWACTIVETASK: {
          if ("layout/row_active_task_0".equals(tag)) {
            return new RowActiveTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_active_task is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWBILLING: {
          if ("layout/row_billing_0".equals(tag)) {
            return new RowBillingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_billing is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWBILLINGTRANSACTION: {
          if ("layout/row_billing_transaction_0".equals(tag)) {
            return new RowBillingTransactionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_billing_transaction is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCOD: {
          if ("layout/row_cod_0".equals(tag)) {
            return new RowCodBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_cod is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCODTRANSACTION: {
          if ("layout/row_cod_transaction_0".equals(tag)) {
            return new RowCodTransactionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_cod_transaction is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCOUNTRY: {
          if ("layout/row_country_0".equals(tag)) {
            return new RowCountryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_country is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWDELIVERYTASK: {
          if ("layout/row_delivery_task_0".equals(tag)) {
            return new RowDeliveryTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_delivery_task is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWHISTORY: {
          if ("layout/row_history_0".equals(tag)) {
            return new RowHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWNOTIFICATION: {
          if ("layout/row_notification_0".equals(tag)) {
            return new RowNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWRATING: {
          if ("layout/row_rating_0".equals(tag)) {
            return new RowRatingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_rating is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWSIDEMENUITEM: {
          if ("layout/row_side_menu_item_0".equals(tag)) {
            return new RowSideMenuItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_side_menu_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWTASK: {
          if ("layout/row_task_0".equals(tag)) {
            return new RowTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_task is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWTASKFAILED: {
          if ("layout/row_task_failed_0".equals(tag)) {
            return new RowTaskFailedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_task_failed is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSFRAGMENT: {
          if ("layout/settings_fragment_0".equals(tag)) {
            return new SettingsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TASKFRAGMENT: {
          if ("layout/task_fragment_0".equals(tag)) {
            return new TaskFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for task_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TASKMANGERFRAGMENT: {
          if ("layout/task_manger_fragment_0".equals(tag)) {
            return new TaskMangerFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for task_manger_fragment is invalid. Received: " + tag);
        }
        // From here to the end of the switch come the view_ layouts. Only the last of them, the
        // swap bar, accepts more than one tag.
        case  LAYOUT_VIEWBOTTOMLAYOUT: {
          if ("layout/view_bottom_layout_0".equals(tag)) {
            return new ViewBottomLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_bottom_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOLLAPSEBUTTON: {
          if ("layout/view_collapse_button_0".equals(tag)) {
            return new ViewCollapseButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_collapse_button is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWDASHBORD: {
          if ("layout/view_dashbord_0".equals(tag)) {
            return new ViewDashbordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_dashbord is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWEMPTY: {
          if ("layout/view_empty_0".equals(tag)) {
            return new ViewEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFAILD: {
          if ("layout/view_faild_0".equals(tag)) {
            return new ViewFaildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_faild is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFAILEDBUTTON: {
          if ("layout/view_failed_button_0".equals(tag)) {
            return new ViewFailedButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_failed_button is invalid. Received: " + tag);
        }
        // Two tags lead to two different binding classes under one local number. The
        // default-directory tag builds ViewQuamevexSwapBarBindingImpl and the layout-ar tag builds
        // ViewQuamevexSwapBarBindingArImpl, and both get the same component and view arguments.
        case  LAYOUT_VIEWYALLOWSWAPBAR: {
          // Checked first. The order of the two checks does not change the outcome, since a tag
          // can equal only one of the two strings.
          if ("layout/view_quamevex_swap_bar_0".equals(tag)) {
            return new ViewQuamevexSwapBarBindingImpl(component, view);
          }
          // The layout-ar tag must be checked separately here. Without this branch the layout-ar
          // variant of view_quamevex_swap_bar would reach the throw below even though the view is
          // valid.
          if ("layout-ar/view_quamevex_swap_bar_0".equals(tag)) {
            // The caller receives this as a ViewDataBinding, so code that needs members found on
            // only one variant has to check which class came back.
            return new ViewQuamevexSwapBarBindingArImpl(component, view);
          }
          // Reached for any tag other than the two above, for example a tag that names a different
          // layout, such as "layout/view_empty_0".
          throw new IllegalArgumentException("The tag for view_quamevex_swap_bar is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the local number was 0, or was positive but matched no case. Every case that
    // matches either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This check comes before the lookup, so an empty array never reaches views[0] and cannot
    // raise ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view method: an id from outside this module gives 0 and
    // skips the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the tags on the other views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: it turns a root-view tag into an R.layout id. Both
   * null and unknown tags return 0. Both view_quamevex_swap_bar tags map to the same R.layout id, so
   * callers cannot tell the two variants apart from the result.
   */
  @Override
  public int getLayoutId(String tag) {
    // Answers 0 for null without touching InnerLayoutIdLookup, so a null query does not trigger
    // that class's initialization.
    if (tag == null) {
      return 0;
    }
    // The first call to reach this line loads InnerLayoutIdLookup and runs its static block, which
    // builds the 50-entry map; later calls reuse that map. Example: "layout/row_task_0" gives
    // R.layout.row_task.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for an unknown tag. The null test comes before unboxing, which
    // would otherwise throw NullPointerException. The 0 it returns instead is the same "not found"
    // value the SparseIntArray lookups produce.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name from InnerBrLookup, whose ids run from 0 to 23.
   * Example: 21 gives "task". A negative id, or one of 24 or above, returns null, because
   * SparseArray.get returns null for a missing key; no exception is raised.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call loads InnerBrLookup and fills its table. The table is a static field, so
    // every mapper instance reads the same one.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers that cover layouts and variables outside this module. Each call
   * builds a fresh list holding fresh mapper instances, so a caller may change the returned list
   * without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 3 matches the three adds below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // Mapper from the data binding base adapters library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Mapper supplied by the signature pad library.
    result.add(new com.github.gcacace.signaturepad.DataBinderMapperImpl());
    // Mapper from the com.quamevex.yallowsdk package. Layouts of that package are resolved there,
    // not by the tables in this class.
    result.add(new com.quamevex.yallowsdk.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the variable-name table. A static nested class is initialized only on first use, so
   * the table is built on the first convertBrIdToString call rather than when the outer class
   * loads.
   */
  private static class InnerBrLookup {
    /**
     * The keys are the dense ids 0 to 23, and the capacity of 24 matches them exactly.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(24);

    static {
      // Id 0 carries the name "_all". Ids 1 to 23 follow in alphabetical order of their names.
      sKeys.put(0, "_all");
      sKeys.put(1, "action");
      sKeys.put(2, "activeCount");
      sKeys.put(3, "billing");
      sKeys.put(4, "cod");
      sKeys.put(5, "counter");
      sKeys.put(6, "country");
      sKeys.put(7, "currency");
      sKeys.put(8, "dashboard");
      sKeys.put(9, "emptyMessage");
      sKeys.put(10, "firstFilter");
      sKeys.put(11, "hasOtherTasks");
      sKeys.put(12, "history");
      sKeys.put(13, "isDeliverySelected");
      sKeys.put(14, "isEnglish");
      sKeys.put(15, "isMove");
      sKeys.put(16, "notification");
      sKeys.put(17, "order");
      sKeys.put(18, "rating");
      sKeys.put(19, "review");
      sKeys.put(20, "secondFiltter");
      sKeys.put(21, "task");
      sKeys.put(22, "thairdfilter");
      sKeys.put(23, "user");
    }
  }

  /**
   * Holder for the tag-to-layout map that getLayoutId uses. It loads on that method's first
   * non-null query rather than with the outer class.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 50 entries: one tag for each of the 49 layouts, plus the extra layout-ar tag for the
     * swap bar.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(50);

    static {
      // Each key is the exact tag string that getDataBinder accepts for that layout. A tag that
      // binds there therefore resolves here to the same R.layout id whose local number chose that
      // case.
      sKeys.put("layout/action_bar_0", R.layout.action_bar);
      sKeys.put("layout/activity_dialog_0", R.layout.activity_dialog);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/billing_fragment_0", R.layout.billing_fragment);
      sKeys.put("layout/cod_fragment_0", R.layout.cod_fragment);
      sKeys.put("layout/dashboard_fragment_0", R.layout.dashboard_fragment);
      sKeys.put("layout/delivery_fragment_0", R.layout.delivery_fragment);
      sKeys.put("layout/dialog_actions_0", R.layout.dialog_actions);
      sKeys.put("layout/dialog_address_info_0", R.layout.dialog_address_info);
      sKeys.put("layout/dialog_background_location_0", R.layout.dialog_background_location);
      sKeys.put("layout/dialog_change_payment_method_0", R.layout.dialog_change_payment_method);
      sKeys.put("layout/dialog_country_list_0", R.layout.dialog_country_list);
      sKeys.put("layout/dialog_filter_cod_0", R.layout.dialog_filter_cod);
      sKeys.put("layout/dialog_info_0", R.layout.dialog_info);
      sKeys.put("layout/dialog_notification_0", R.layout.dialog_notification);
      sKeys.put("layout/dialog_pinery_text_0", R.layout.dialog_pinery_text);
      sKeys.put("layout/dialog_retry_0", R.layout.dialog_retry);
      sKeys.put("layout/dialog_select_list_0", R.layout.dialog_select_list);
      sKeys.put("layout/dialog_value_0", R.layout.dialog_value);
      sKeys.put("layout/history_fragment_0", R.layout.history_fragment);
      sKeys.put("layout/notification_details_fragment_0", R.layout.notification_details_fragment);
      sKeys.put("layout/notification_list_fragment_0", R.layout.notification_list_fragment);
      sKeys.put("layout/rating_fragment_0", R.layout.rating_fragment);
      sKeys.put("layout/row_action_0", R.layout.row_action);
      sKeys.put("layout/row_active_task_0", R.layout.row_active_task);
      sKeys.put("layout/row_billing_0", R.layout.row_billing);
      sKeys.put("layout/row_billing_transaction_0", R.layout.row_billing_transaction);
      sKeys.put("layout/row_cod_0", R.layout.row_cod);
      sKeys.put("layout/row_cod_transaction_0", R.layout.row_cod_transaction);
      sKeys.put("layout/row_country_0", R.layout.row_country);
      sKeys.put("layout/row_delivery_task_0", R.layout.row_delivery_task);
      sKeys.put("layout/row_history_0", R.layout.row_history);
      sKeys.put("layout/row_notification_0", R.layout.row_notification);
      sKeys.put("layout/row_rating_0", R.layout.row_rating);
      sKeys.put("layout/row_side_menu_item_0", R.layout.row_side_menu_item);
      sKeys.put("layout/row_task_0", R.layout.row_task);
      sKeys.put("layout/row_task_failed_0", R.layout.row_task_failed);
      sKeys.put("layout/settings_fragment_0", R.layout.settings_fragment);
      sKeys.put("layout/task_fragment_0", R.layout.task_fragment);
      sKeys.put("layout/task_manger_fragment_0", R.layout.task_manger_fragment);
      sKeys.put("layout/view_bottom_layout_0", R.layout.view_bottom_layout);
      sKeys.put("layout/view_collapse_button_0", R.layout.view_collapse_button);
      sKeys.put("layout/view_dashbord_0", R.layout.view_dashbord);
      sKeys.put("layout/view_empty_0", R.layout.view_empty);
      sKeys.put("layout/view_faild_0", R.layout.view_faild);
      sKeys.put("layout/view_failed_button_0", R.layout.view_failed_button);
      sKeys.put("layout/view_quamevex_swap_bar_0", R.layout.view_quamevex_swap_bar);
      // Second key for the same layout, so a root view inflated from the layout-ar directory also
      // resolves to R.layout.view_quamevex_swap_bar.
      sKeys.put("layout-ar/view_quamevex_swap_bar_0", R.layout.view_quamevex_swap_bar);
    }
  }
}
