package app.telephony;

/**
 * Number and carrier of one active SIM, as the SIM chooser lists them.
 */
public class SimCardInfo {
    public final String phoneNumber;
    public final String carrierName;

    public SimCardInfo(String phoneNumber, String carrierName) {
        this.phoneNumber = phoneNumber;
        this.carrierName = carrierName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCarrierName() {
        return carrierName;
    }
}
