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
    String[] titles = new String[]{"收缩压", "舒张压"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_form;
    }

    @Override
    public void initViews() {
        // Builds two series for systolic and diastolic pressure, six points each.
        setTitleText("管家报告");
        List<ReportFormData> data1 = new ArrayList<>();
        int count = 20;
        for (int i = 0; i < 6; i++) {
            ReportFormData data = new ReportFormData();
            data.count = count;
            data.money = count;
            data.format = ChartFormatter.formatDateOffset(i);
            data.type = titles[0];

            data1.add(data);
            // The value doubles each step: 20, 40, 80, 160, 320, 640.
            count += count;
        }

        List<ReportFormData> data2 = new ArrayList<>();
        int count2 = 10;
        for (int i = 0; i < 6; i++) {
            ReportFormData data = new ReportFormData();
            data.count = count2;
            data.money = count2;
            data.format = ChartFormatter.formatDateOffset(i);
            data.type = titles[1];
            data2.add(data);
            // Doubles from 10: 10, 20, 40, 80, 160, 320.
            count2 += count2;
        }
    }

    @Override
    public void initListeners() {

    }
}
