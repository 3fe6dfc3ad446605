/*
 * Builds new, mutable lists of label pairs, each preset one tier longer than the one before. Every
 * non-empty preset is ordered from the highest tier down to the Vendor/Retailer pair that ends it.
 */
package app.config;

import model.LabelPair;

import java.util.ArrayList;
import java.util.List;

public class ChainPresets {

    public static List<LabelPair> retailerChain() {
        List<LabelPair> list = new ArrayList<>();
        list.add(new LabelPair("Vendor", "Retailer"));
        return list;
    }

    public static List<LabelPair> distributorChain() {
        List<LabelPair> list = new ArrayList<>();
        list.add(new LabelPair("Dealer", "Distributor"));
        list.add(new LabelPair("Vendor", "Retailer"));
        return list;
    }

    public static List<LabelPair> masterDistributorChain() {
        List<LabelPair> list = new ArrayList<>();
        list.add(new LabelPair("MDealer", "Master Distributor"));
        list.add(new LabelPair("Dealer", "Distributor"));
        list.add(new LabelPair("Vendor", "Retailer"));
        return list;
    }

    /**
     * Each call returns a new list, so a caller can add to it without affecting other callers.
     */
    public static List<LabelPair> emptyChain() {
        return new ArrayList<>();
    }
}
