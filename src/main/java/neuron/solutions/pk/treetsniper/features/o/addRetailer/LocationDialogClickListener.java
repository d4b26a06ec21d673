package neuron.solutions.pk.treetsniper.features.o.addRetailer;

import android.content.DialogInterface;

/**
 * Dialog button handler that carries the seventeen values captured when the dialog was built. On
 * click it passes them to AddRetailer.uploadData.
 */
public final class LocationDialogClickListener implements DialogInterface.OnClickListener {
    public final AddRetailer retailer;
    public final String argument1;
    public final String argument2;
    public final String argument3;
    public final String argument4;
    public final String argument5;
    public final String argument6;
    public final String argument7;
    public final String argument8;
    public final String argument9;
    public final String argument10;
    public final String argument11;
    public final String argument12;
    public final String argument13;
    public final String argument14;
    public final String argument15;
    public final String argument16;
    public final String argument17;

    /**
     * The values are kept in the order given. They must match the order of uploadData's first
     * seventeen parameters, because they are passed on unchanged.
     */
    public LocationDialogClickListener(AddRetailer retailer,
                                       String str1, String str2, String str3, String str4, String str5, String str6,
                                       String str7, String str8, String str9, String str10, String str11, String str12, String str13,
                                       String str14, String str15, String str16, String str17) {
        this.retailer = retailer;
        argument1 = str1;
        argument2 = str2;
        argument3 = str3;
        argument4 = str4;
        argument5 = str5;
        argument6 = str6;
        argument7 = str7;
        argument8 = str8;
        argument9 = str9;
        argument10 = str10;
        argument11 = str11;
        argument12 = str12;
        argument13 = str13;
        argument14 = str14;
        argument15 = str15;
        argument16 = str16;
        argument17 = str17;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AddRetailer retailer = this.retailer;

        // The dialog and the pressed button are appended after the seventeen values, so uploadData
        // can tell which button was used.
        retailer.uploadData(argument1, argument2, argument3, argument4, argument5, argument6,
                argument7, argument8, argument9, argument10, argument11, argument12, argument13, argument14,
                argument15, argument16, argument17, dialog, which);
    }
}
