package com.beltatix.auditapp.adapters;

import androidx.fragment.app.FragmentManager;

/**
 * The completed audits' tabs page the same way as the auditor's.
 */
public class CompletedAuditsPagerAdapter extends AuditorViewPagerAdapter {

    public CompletedAuditsPagerAdapter(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager, tabCount);
    }
}
