/*
 * Hosts three sponsor pages in a pager with a matching button tab. Each one mirrors the other's
 * index, so a tab click turns the page and a swipe moves the tab. A page can be chosen from
 * outside through setIndex, or by passing an index to onBind. The page order, the PAGE_SPONSOR
 * constants and the tab titles must stay aligned.
 */
package kr.co.altador.radio.page;

import android.view.View;

import kr.co.altador.R;
import kr.co.altador.radio.page.sponsor.Sponsor01Page;
import kr.co.altador.radio.page.sponsor.Sponsor02Page;
import kr.co.altador.radio.page.sponsor.Sponsor03Page;

import lia.component.ButtonTab;
import lia.component.PageViewer;
import lia.component.Tab;

/**
 * 신청하기
 */
public class SponsorPage extends AbstractPage {

    // Page
    public static int PAGE_SPONSOR01 = 0;
    /**
     * Consecutive indices matching the order of the addPage calls in onInit.
     */
    public static int PAGE_SPONSOR02 = PAGE_SPONSOR01+1;
    public static int PAGE_SPONSOR03 = PAGE_SPONSOR02+1;

    PageViewer pageViewer;
    // Tab
    ButtonTab buttonTab = null;
    public int[] mainPageTitleList = {
            R.string.sponsor01, R.string.sponsor02, R.string.sponsor03
    };
    private int pageIndex = 0;

    public PageViewer getPageViewer() {
        return pageViewer;
    }
    public ButtonTab getButtonTab() {
        return buttonTab;
    }
    /**
     * Moves pager and tab together; either may still be null before onInit, and a null one is
     * skipped.
     */
    public void setIndex(int index) {
        if(pageViewer != null) {
            pageViewer.setIndex(index);
        }
        if(buttonTab != null) {
            buttonTab.setIndex(index);
        }
    }

    @Override
    public void onInit(View rootView) {
        // Page
        pageViewer = rootView.findViewById(R.id.main_page_viewpager);	// 바인딩 할 View ................
        pageViewer.addPage(new Sponsor01Page(), R.layout.page_sponsor01);
        pageViewer.addPage(new Sponsor02Page(), R.layout.page_sponsor02);
        pageViewer.addPage(new Sponsor03Page(), R.layout.page_sponsor03);
        // Starts on the first page each time onInit runs.
        pageViewer.setIndex(PAGE_SPONSOR01);

        // tab
        buttonTab = rootView.findViewById(R.id.sponsor_page_tab);
        // FIXME Tab
        if(buttonTab != null) {
            // 탭 클릭 이벤트 핸들러................
            buttonTab.setOnChangeListener(new Tab.OnChangeListener() {
                public void onChange(int prevIndex, int index, Object param) {
                    if(pageViewer == null)
                        return;
                    // The index check keeps a change that started in the pager listener from being
                    // applied to the pager a second time.
                    if(pageViewer.getIndex() != index) {
                        // 페이지를바꾼다................
                        pageViewer.setIndex(index);
                    }
                }
            });
        }
        // /FIXME Tab

        // FIXME PageViewer
        if(pageViewer != null) {
            // 페이지 변경 이벤트
            pageViewer.setOnPageSelectedListener(new PageViewer.OnPageSelectedListener() {
                public void onPageSelected(int index) {
                    if(buttonTab == null)
                        return;

                    if(buttonTab.getIndex() != index) {
                        // 탭을바꾼다................
                        buttonTab.setIndex(index);
                    }
                }
            });
        }
        // /FIXME PageViewer

        // 탭에 페이지이름을 넣는다................
        addButtonTabMenu(buttonTab, mainPageTitleList);
    }

    @Override
    public void onBind(Object param) {
        // A non-null param must be an Integer page index, or the cast throws; null leaves the
        // current page as it is.
        if(param != null) {
            pageIndex = (Integer) param;

            // 페이지이동
            pageViewer.setIndex(pageIndex);
        }
    }

    /**
     * Nothing is released or reset when this page is unbound.
     */
    @Override
    public void onUnbind(Object param) {
    }

}
