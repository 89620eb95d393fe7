/*
 * Builds two six-point sample series for the systolic and diastolic pressure labels in titles,
 * each point dated by ChartFormatter using day offsets 0 to 5. In each point, count and money hold
 * the same value, and that value doubles at every step. The systolic values run 20, 40, 80, 160,
 * 320, 640 and the diastolic values run 10, 20, 40, 80, 160, 320.
 */
package com.solrevik.homepatient.activity.health;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity;
import com.solrevik.homepatient.util.ChartFormatter;
import com.solrevik.homepatient.entity.ReportFormData;

import java.util.ArrayList;
import java.util.List;

// 管家报告
public class ReportFormActivity extends BaseActivity {
    @BindView(R.id.lineChart)
    LineChart mLineChart;
    /**
     * Index 0 labels the systolic series and index 1 the diastolic one; the loops below use these
     * as each point's type.
     */
    String[] titles = new String[]{"收缩压", "舒张压"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_form;
    }

    @Override
    public void initViews() {
        setTitleText("管家报告");
        List<ReportFormData> systolicData = new ArrayList<>();
        int count = 20;
        for (int i = 0; i < 6; i++) {
            ReportFormData data = new ReportFormData();
            data.count = count;
            data.money = count;
            data.format = ChartFormatter.formatDateOffset(i);
            data.type = titles[0];

            systolicData.add(data);
            // Adding count to itself doubles it, so six steps starting at 20 end at 640.
            count += count;
        }

        List<ReportFormData> diastolicData = new ArrayList<>();
        int diastolicCount = 10;
        for (int i = 0; i < 6; i++) {
            ReportFormData data = new ReportFormData();
            data.count = diastolicCount;
            data.money = diastolicCount;
            data.format = ChartFormatter.formatDateOffset(i);
            data.type = titles[1];
            diastolicData.add(data);
            // Doubles the same way from 10, so the last diastolic point is 320.
            diastolicCount += diastolicCount;
        }
    }

    @Override
    public void initListeners() {

    }
}
