package com.selrobex.riderapp;

/**
 * The data-binding compiler's property ids for this app: the ids that view models notify and that the
 * bindings in binding/ compare (they compare the numbers, so each name keeps the number its binding
 * checks). 0 means every property. context, myLocationEnabled, rideUpdated, systemUptime and tracking
 * are watched by no binding and take ids above the highest one the code uses (173).
 */
public class BR {
  public static final int _all = 0;
  public static final int addressVisibility = 27;
  public static final int boardingCode = 138;
  public static final int boardingPassColor = 70;
  public static final int boardingPassElevation = 98;
  public static final int boardingPassVisibility = 152;
  public static final int canResend = 172;
  public static final int cancelVisibility = 81;
  public static final int color = 15;
  public static final int contentVisibility = 72;
  public static final int context = 174;
  public static final int currentLocationMissing = 34;
  public static final int dateRangeText = 112;
  public static final int description = 80;
  public static final int distanceLabel = 126;
  public static final int driverName = 120;
  public static final int etaText = 169;
  public static final int hasIncorrectCodeError = 139;
  public static final int hasNotSubmittedCode = 47;
  public static final int hasSubmittedCode = 53;
  public static final int hintShown = 33;
  public static final int myLocationEnabled = 175;
  public static final int nameVisibility = 74;
  public static final int passengerName = 62;
  public static final int pictureUrl = 100;
  public static final int progressButtonText = 101;
  public static final int progressIndicatorVisibility = 25;
  public static final int readOnlyVisibility = 133;
  public static final int resendMessageArgs = 107;
  public static final int resendMessageResId = 123;
  public static final int rideUpdated = 176;
  public static final int routeCode = 57;
  public static final int routeColor = 28;
  public static final int stops = 56;
  public static final int systemUptime = 177;
  public static final int textVisibility = 77;
  public static final int timesText = 147;
  public static final int titleRes = 99;
  public static final int tracking = 178;
  public static final int trackingVisibility = 50;
  public static final int value = 146;
  public static final int vehicleName = 94;
  public static final int verifyingCode = 36;
  public static final int visibility = 104;
  public static final int wavRide = 93;
  public static final int wavVisibility = 63;
}
