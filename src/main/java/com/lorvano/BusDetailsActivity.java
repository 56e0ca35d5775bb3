package com.lorvano;

/** The student's bus, its driver and incharge. */
public class BusDetailsActivity extends ListScreenActivity {

    @Override
    protected String screenTitle() {
        return "Bus Details";
    }

    @Override
    protected void loadRows() {
        queryRows("select BusName, DriverName, MobileNo, VehicleNo, BusIncharge, InchargeMobile from busmst");
    }
}
