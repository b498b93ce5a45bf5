/*
 * Supplies comparators for sorting CycleRoundModel rows by member name, by due date or by numeric
 * id, with each getter returning a new stateless instance. Name and due-date orders use plain
 * String compareTo on the stored values, so names sort case-sensitively and dates sort by their
 * stored text.
 */
package com.evdabex.cycles.adapters.cycle_activity;

import com.evdabex.cycles.models.CycleRoundModel;

import java.util.Comparator;

public final class CyclesComparators {

    private CyclesComparators() {
        // disallow external instantiation
    }

    public static Comparator<CycleRoundModel> getMemberNamesComparator() {
        return new MemberNamesComparator();
    }

    public static Comparator<CycleRoundModel> getDueDatesComparator() {
        return new DueDatesComparator();
    }
    public static Comparator<CycleRoundModel> getMemberIdsComparator() {
        return new MemberIdsComparator();
    }
    private static class MemberNamesComparator implements Comparator<CycleRoundModel> {

        @Override
        public int compare(CycleRoundModel o1, CycleRoundModel o2) {
            return o1.getMember_name().compareTo(o2.getMember_name());
        }
    }

    private static class DueDatesComparator implements Comparator<CycleRoundModel> {

        @Override
        public int compare(CycleRoundModel o1, CycleRoundModel o2) {
            return o1.getDue_date().compareTo(o2.getDue_date());
        }
    }
    private static class MemberIdsComparator implements Comparator<CycleRoundModel> {
        @Override
        public int compare(CycleRoundModel o1, CycleRoundModel o2) {
            // Ids are compared as Integer values in ascending order: ids 3 and 7 give -1, ids 7
            // and 3 give 1, and equal ids give 0.
            return Integer.valueOf(o1.getId()) < Integer.valueOf(o2.getId()) ? -1 : Integer.valueOf(o1.getId()) > Integer.valueOf(o2.getId()) ? 1 : 0;
        }
    }
}
