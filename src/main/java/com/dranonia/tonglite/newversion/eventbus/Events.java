/*
 * Holds nested payload types; Insert.HelpEnd wraps a list of HelpSelectCustomerVO.Customer objects
 * so that the list can travel as one object.
 */
package com.dranonia.tonglite.newversion.eventbus;

import com.dranonia.tonglite.newversion.model.HelpSelectCustomerVO;

import java.util.ArrayList;

public class Events {

    public static class Insert {
        public static class HelpEnd {
            public ArrayList<HelpSelectCustomerVO.Customer> customers;

            public HelpEnd(ArrayList<HelpSelectCustomerVO.Customer> customers) {
                // Stores the caller's list itself, not a copy, so later changes to that list show
                // through here; null is accepted.
                this.customers = customers;
            }
        }
    }
}
