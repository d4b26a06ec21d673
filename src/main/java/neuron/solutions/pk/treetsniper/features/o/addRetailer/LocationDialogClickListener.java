/*
 * Captures every value of the add-retailer form when a dialog is built, and passes them on to
 * AddRetailer.uploadData when a dialog button is pressed. The dialog and the index of the pressed
 * button travel with them, so uploadData can tell which button was chosen. Because every field is
 * final and set in the constructor, edits made to the form after the dialog appears are not part
 * of the upload.
 */
package neuron.solutions.pk.treetsniper.features.o.addRetailer;

import android.content.DialogInterface;

public final class LocationDialogClickListener implements DialogInterface.OnClickListener {
    public final AddRetailer retailer;
    public final String user_id_pass;
    public final String getShopName;
    public final String getOwnerName;
    public final String getContact;
    public final String getAddress;
    public final String getCNIC;
    public final String shopType;
    public final String getShopCategory;
    public final String imagePath;
    public final String getPassword;
    public final String volume_val;
    public final String shopsize_val;
    public final String shelfspace_val;
    public final String cashpurchase_val;
    public final String cashsale_val;
    public final String board_val;
    public final String advertising_val;

    /**
     * Arguments come in the same order as uploadData's parameters, which onClick keeps; swapping
     * two String arguments here still compiles but passes each value into the other's parameter.
     */
    public LocationDialogClickListener(AddRetailer retailer,
                                       String user_id_pass, String getShopName, String getOwnerName, String getContact, String getAddress, String getCNIC,
                                       String shopType, String getShopCategory, String imagePath, String getPassword, String volume_val, String shopsize_val, String shelfspace_val,
                                       String cashpurchase_val, String cashsale_val, String board_val, String advertising_val) {
        this.retailer = retailer;
        this.user_id_pass = user_id_pass;
        this.getShopName = getShopName;
        this.getOwnerName = getOwnerName;
        this.getContact = getContact;
        this.getAddress = getAddress;
        this.getCNIC = getCNIC;
        this.shopType = shopType;
        this.getShopCategory = getShopCategory;
        this.imagePath = imagePath;
        this.getPassword = getPassword;
        this.volume_val = volume_val;
        this.shopsize_val = shopsize_val;
        this.shelfspace_val = shelfspace_val;
        this.cashpurchase_val = cashpurchase_val;
        this.cashsale_val = cashsale_val;
        this.board_val = board_val;
        this.advertising_val = advertising_val;
    }

    /**
     * Every button press is forwarded unchanged, whatever which holds; deciding what each button
     * means is left to uploadData.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        retailer.uploadData(user_id_pass, getShopName, getOwnerName, getContact, getAddress, getCNIC,
                shopType, getShopCategory, imagePath, getPassword, volume_val, shopsize_val, shelfspace_val, cashpurchase_val,
                cashsale_val, board_val, advertising_val, dialog, which);
    }
}
