package de.evrirel.sdk.utility.event;

import java.util.Arrays;

/**
 * Provides informations about the logged user, like the user description, vehicle description and his account status.
 * */
public class UserEvent {

    /**
     * The different possible states of a user.
     */
    public static enum State {
        A_LOGGED_OUT, B_USER_WITHOUT_VEHICLE_SELECTED, C_USER_AND_VEHICLE_SELECTED
    }

    private final String   mUserDescription;
    private final String[] mVehicleDescription;
    private final String mPairingCode;

    /**
     * With no user description the state is A_LOGGED_OUT.
     */
    public UserEvent() {
        this(null, null, null);
    }

    /**
     * A user without a vehicle array gives B_USER_WITHOUT_VEHICLE_SELECTED.
     */
    public UserEvent(String userDescription) {
        this(userDescription, null, null);
    }

    public UserEvent(String userDescription, String[] vehicleDescription, String pairingCode) {
        this.mUserDescription = userDescription;
        this.mVehicleDescription = vehicleDescription;
        this.mPairingCode = pairingCode;
    }

    public String getUserDescription() {
        return mUserDescription;
    }

    public String getVehicleDescription() {
        // Expects at least two elements, for example {"A4", "Avant"} gives "A4 Avant".
        return mVehicleDescription[0] + " " + mVehicleDescription[1];
    }

    public String getParingCode() {
        return mPairingCode;
    }

    /**
     * Returns whether there is a logged user.
     * @return <code>true</code> The user is logged in, <code>false</code> The user is logged out.
     */
    public boolean isLoggedIn() {
        // A user without a selected vehicle is not counted as logged in.
        return getState().equals(State.C_USER_AND_VEHICLE_SELECTED);
    }

    public State getState() {
        // The user description is checked first, so a vehicle without a user still reads as
        // A_LOGGED_OUT.
        return mUserDescription == null
                ? State.A_LOGGED_OUT
                : mVehicleDescription == null
                        ? State.B_USER_WITHOUT_VEHICLE_SELECTED
                        : State.C_USER_AND_VEHICLE_SELECTED;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder(this.getClass().getSimpleName());
        buffer.append(" {");
        // Descriptions are printed only in state C; every other state shows "Logged Out".
        if (isLoggedIn()) {
            buffer.append("mUserDescription = ");
            buffer.append(mUserDescription);
            buffer.append(", ");
            buffer.append("mVehicleDescription = ");
            buffer.append(Arrays.toString(mVehicleDescription));
        } else {
            buffer.append("Logged Out");
        }
        buffer.append("}");
        return buffer.toString();
    }

}
