/*
 * Wraps the remote health service behind blocking methods that each return a plain string, and
 * each call holds the calling thread for the whole network round trip. Most methods have
 * ColorUtils build a SOAP envelope for one named operation, post it to the AppInterface.asmx
 * endpoint, and cut the text between that operation's result tags out of the reply. The other
 * methods post a form-encoded request to the JSON endpoint, pick the server method through a query
 * parameter, and return the raw body. Both URLs are built from the app's base_url resource when
 * the client is constructed. Each handled failure (a caught exception, a null reply, an empty
 * result element or a non-200 status) yields the string "-1", so callers compare against that
 * sentinel.
 */
package com.solrevik.homepatient.seehealth.network;

import com.solrevik.homepatient.HomePatientApplication;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.database.HealthRecord;
import com.solrevik.homepatient.seehealth.javabean.PersonTaiXinInfo;
import com.solrevik.homepatient.seehealth.javabean.PersonTiWenInfo;
import com.solrevik.homepatient.seehealth.javabean.PersonXueNiaoSuanInfo;
import com.solrevik.homepatient.seehealth.javabean.PersonXueZhiInfo;
import com.solrevik.homepatient.seehealth.javabean.UploadClientAttachmentInfo;
import com.solrevik.homepatient.seehealth.utils.ColorUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 健康服务接口调用（SOAP 与 JSON 接口）
 */

public class HealthServiceClient {

    // WebService服务端对应的命名空间地址
    private String soapNamespace = "http://tempuri.org/";

    // WebService服务的地址
    private String serviceUrl = HomePatientApplication.getContext().getString(R.string.base_url) + "AppInterface.asmx";

    // WebService服务的上传附件方法
    private String uploadAttachmentAction = "UploadClientAttachment";
    // WebService服务的获取附件方法
    private String getAttachmentAction = "GetClientAttachment";

    /**
     * SOAP operation names passed to buildSoapEnvelope. The reply parsers in this class look for
     * the element named by the operation plus "Result": for example, AddHealthData is read from
     * <AddHealthDataResult>. Renaming one of these strings therefore means changing the matching
     * tag literals in its method as well.
     */
    private String addHealthDataAction = "AddHealthData";
    private String getHealthDataByCustomerIdAction = "GetHealthDataByCustomerId";
    private String getFunctionAction = "GetFunction";
    private String getClientModelByPhoneAction = "GetClientModelByPhoneNEW";
    private String getListForServerAction = "GetListForServer";

    private String getClinicalListAction = "GetClinicalList";
    private String getClinicalDetailAction = "GetClinicalDetail";

    //根据手机号或者身份证获取列表
    private String getInfoByIdOrNameAction = "GetInfoByIdOrName";
    //通过Guid获取妇幼信息
    private String getInfoByIdAction = "GetInfoById";

    //添加血脂数据
    private String addBloodFatDataAction = "AddBloodFatData";
    //添加血尿酸数据
    private String addBloodUaDataAction = "AddBloodUAData";
    //添加体温数据
    private String addTemperatureDataAction = "AddTemperatureData";
    //添加胎心数据
    private String addCardiacDataAction = "AddCardiacData";

    /**
     * Same pairing rule as above: GetNewHealthDataByCustomerId replies are read from
     * <GetNewHealthDataByCustomerIdResult>, and AddEcgData replies from <AddEcgDataResult>.
     */
    private String getNewHealthDataByCustomerIdAction = "GetNewHealthDataByCustomerId";
    private String addEcgDataAction = "AddEcgData";


    //JSON接口地址，方法名拼接在后面
    private String jsonResultUrl = HomePatientApplication.getContext().getString(R.string.base_url) + "Json/GetJsonResult.aspx?method=";
    /**
     * Appended to jsonResultUrl to form the full request URL, which ends in
     * GetJsonResult.aspx?method=GetLCDepartment. The other JSON calls append their method name as
     * a literal instead of a field.
     */
    private String getLcDepartmentMethod = "GetLCDepartment";


    /**
     * Does no setup of its own. serviceUrl and jsonResultUrl are resolved by the field
     * initializers before this body runs, so the application context must already be available
     * when a client is created. base_url is joined to the path with no separator added, so any
     * separator has to be part of the resource value.
     */
    public HealthServiceClient() {
    }

    /**
     * 上传附件
     *
     * @return
     */
    public String uploadClientAttachment(UploadClientAttachmentInfo clientAttachmentInfo) {
        // Flow shared by every SOAP method below: build the envelope for this operation, send it
        // to serviceUrl, then map the reply either to the inner text of the result element or to
        // "-1".
        String soapAction = uploadAttachmentAction;
        String soapEnvolope = ColorUtils.buildSoapEnvelope(soapAction, clientAttachmentInfo);
        String uploadClientAttachmentResult = null;
        String returnResult = "-1";

        // An IOException is printed and swallowed, which leaves the reply null so the check below
        // turns it into "-1". The null check inside the try only logs.
        try {
            uploadClientAttachmentResult = ColorUtils.sendSoapRequest(soapEnvolope, serviceUrl);
            if (uploadClientAttachmentResult == null) {
                System.out.println("服务器拒绝");
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("网络超时");
        }

        // Three outcomes: no reply at all; a self-closed <UploadClientAttachmentResult /> element,
        // which carries no text; or a reply whose element content is returned.
        if (uploadClientAttachmentResult == null) {
            returnResult = "-1";
        } else if (uploadClientAttachmentResult.contains("<UploadClientAttachmentResult />")) {
            returnResult = "-1";
        } else {

            // indexOf on the 29-character marker "UploadClientAttachmentResult>" first matches the
            // end of the opening tag, because the closing tag comes later in the reply. Adding 29
            // gives the first character of the content. For a reply holding
            // <UploadClientAttachmentResult>42</UploadClientAttachmentResult>, the substring is
            // "42".
            returnResult = uploadClientAttachmentResult.substring(
                    uploadClientAttachmentResult.indexOf("UploadClientAttachmentResult>")
                            + "UploadClientAttachmentResult>".length(),
                    uploadClientAttachmentResult.indexOf("</UploadClientAttachmentResult>"));

            System.out.println("UpdateClientInfo  " + uploadClientAttachmentResult);
        }

        return returnResult;
    }

    /**
     * Fetches attachment data for one id through the GetClientAttachment operation. Reply handling
     * matches uploadClientAttachment, except that the content is cut out with two splits instead
     * of indexOf.
     */
    public String getClientAttachment(String id) {
        String soapAction = getAttachmentAction;
        String soapEnvolope = ColorUtils.buildSoapEnvelope(soapAction, id);
        String getClientAttachmentResult = null;
        String returnResult = "-1";

        try {
            getClientAttachmentResult = ColorUtils.sendSoapRequest(soapEnvolope, serviceUrl);
            if (getClientAttachmentResult == null) {
                System.out.println("服务器拒绝");
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("网络超时");
        }
        if (getClientAttachmentResult == null) {
            returnResult = "-1";
        } else if (getClientAttachmentResult.contains("<GetClientAttachmentResult />")) {
            returnResult = "-1";
        } else {
            // split takes a regex, but these tag strings hold no metacharacters, so they match
            // literally. parts[1] is everything after the first opening tag; splitting that on the
            // closing tag and taking element 0 leaves the content. For example,
            // "<r><GetClientAttachmentResult>a.jpg</GetClientAttachmentResult></r>" gives "a.jpg".
            String[] parts = getClientAttachmentResult.split("<GetClientAttachmentResult>");
            returnResult = parts[1].split("</GetClientAttachmentResult>")[0].toString();
        }

        return returnResult;
    }

    /**
     * 根据身份证号码获取患者个人的妇幼信息
     *
     * @param id
     * @param name
     * @param urlStr
     * @return
     */
    public String getInfoByIdOrName(String id, String name, String urlStr) {

        String soapAction = getInfoByIdOrNameAction;
        String soapEnvolope = ColorUtils.buildSoapEnvelope(soapAction, id, name, urlStr);
        String getInfoByIdOrNameResult = null;
        String returnResult = "-1";

        try {
            getInfoByIdOrNameResult = ColorUtils.sendSoapRequest(soapEnvolope, serviceUrl);
            if (getInfoByIdOrNameResult == null) {
                System.out.println("服务器拒绝");
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("网络超时");
        }
        if (getInfoByIdOrNameResult == null) {
            returnResult = "-1";
        } else if (getInfoByIdOrNameResult.contains("<GetInfoByIdOrNameResult />")) {
            returnResult = "-1";
        } else {
            // Same two-split extraction as getClientAttachment, keyed on
            // <GetInfoByIdOrNameResult>. The value logged here is the extracted content, whereas
            // several sibling methods log the whole reply.
            String[] parts = getInfoByIdOrNameResult.split("<GetInfoByIdOrNameResult>");
            returnResult = parts[1].split("</GetInfoByIdOrNameResult>")[0].toString();
            System.out.println("GetInfoByIdOrNameResult  " + returnResult);
        }

        return returnResult;
    }

    /**
     * 根据Guid获取个人的妇幼信息
     *
     * @param id
     * @param name
     * @return
     */
    public String getInfoById(String id, String name) {

        // Passes only id and name to buildSoapEnvelope, while getInfoByIdOrName also sends urlStr
        // as a third argument.
        String soapAction = getInfoByIdAction;
        String soapEnvolope = ColorUtils.buildSoapEnvelope(soapAction, id, name);
        String getInfoByIdResult = null;
        String returnResult = "-1";

        try {
            getInfoByIdResult = ColorUtils.sendSoapRequest(soapEnvolope, serviceUrl);
            if (getInfoByIdResult == null) {
                System.out.println("服务器拒绝");
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("网络超时");
        }
        if (getInfoByIdResult == null) {
            returnResult = "-1";
        } else if (getInfoByIdResult.contains("<GetInfoByIdResult />")) {
            returnResult = "-1";
        } else {
            String[] parts = getInfoByIdResult.split("<GetInfoByIdResult>");
            returnResult = parts[1].split("</GetInfoByIdResult>")[0].toString();
            System.out.println("GetInfoByIdResult  " + getInfoByIdResult);
        }

        return returnResult;
    }

    /**
     * Both customerId and startTime are forwarded as strings without parsing or checks, so their
     * format is fixed by the caller. The reply content comes from
     * <GetHealthDataByCustomerIdResult>.
     */
    public String getHealthDataByCustomerId(String customerId, String startTime) {
        String soapAction = getHealthDataByCustomerIdAction;
        String soapEnvolope = ColorUtils.buildSoapEnvelope(soapAction, customerId, startTime);
        String getHealthDataByCustomerIdResult = null;
        String returnResult = "-1";

        try {
            getHealthDataByCustomerIdResult = ColorUtils.sendSoapRequest(soapEnvolope, serviceUrl);
            if (getHealthDataByCustomerIdResult == null) {
                System.out.println("服务器拒绝");
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("网络超时");
        }
        if (getHealthDataByCustomerIdResult == null) {
            returnResult = "-1";
        } else if (getHealthDataByCustomerIdResult.contains("<GetHealthDataByCustomerIdResult />")) {
            returnResult = "-1";
        } else {
            String[] parts = getHealthDataByCustomerIdResult.split("<GetHealthDataByCustomerIdResult>");
            returnResult = parts[1].split("</GetHealthDataByCustomerIdResult>")[0].toString();
            System.out.println("@@@@####GetHealthDataByCustomerIdResult  " + returnResult);
        }

        return returnResult;
    }

    /**
     * Uploads one HealthRecord. How its fields are laid into the envelope is decided by the
     * buildSoapEnvelope overload for that type. The return value is the content of
     * <AddHealthDataResult>, or "-1".
     */
    public String addHealthData(HealthRecord healthRecord) {
        String soapAction = addHealthDataAction;
        String soapEnvolope = ColorUtils.buildSoapEnvelope(soapAction, healthRecord);
        String addHealthDataResult = null;
        String returnResult = "-1";

        try {
            addHealthDataResult = ColorUtils.sendSoapRequest(soapEnvolope, serviceUrl);
            if (addHealthDataResult == null) {
                System.out.println("服务器拒绝");
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("网络超时");
        }
        if (addHealthDataResult == null) {
            returnResult = "-1";
        } else if (addHealthDataResult.contains("<AddHealthDataResult />")) {
            returnResult = "-1";
        } else {
            String[] parts = addHealthDataResult.split("<AddHealthDataResult>");
            returnResult = parts[1].split("</AddHealthDataResult>")[0].toString();
            System.out.println("AddHealthData  " + addHealthDataResult);
        }

        return returnResult;
    }

    /**
     * 根据Guid获取在别院查询到的病历信息
     *
     * @param customerId
     * @return
     */
    public String getClientModelByGuid(String customerId, String name, String phone, String cardNum, String urlStr) {
        System.out.println("ccccccc   " + cardNum + "   " + customerId + "  " + name + "  " + phone);
        // This operation name is a literal rather than a field, and its reply element is
        // <GetClientModelByGuidNEWResult>. The two strings must change together, along with the
        // split literals below.
        String soapAction = "GetClientModelByGuidNEW";
        String soapEnvolope = ColorUtils.buildSoapEnvelope(soapAction, customerId, name, phone, cardNum, urlStr);
        String getClientModelByGuidResult = null;
        String returnResult = "-1";
        try {
            getClientModelByGuidResult = ColorUtils.sendSoapRequest(soapEnvolope, serviceUrl);
            if (getClientModelByGuidResult == null) {
                System.out.println("服务器拒绝 根据手机号获取客户信息");
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("网络超时");
        }
        if (getClientModelByGuidResult == null) {
            returnResult = "-1";
        } else if (getClientModelByGuidResult.contains("<GetClientModelByGuidNEWResult />")) {
            returnResult = "-1";
        } else {
            String[] parts = getClientModelByGuidResult.split("<GetClientModelByGuidNEWResult>");
            returnResult = parts[1].split("</GetClientModelByGuidNEWResult>")[0].toString();
            System.out.println("GetClientModelByPhone   " + returnResult);

        }
        return returnResult;

    }


    /**
     * Sends newTime as the single argument of GetListForServer and returns the inner text of
     * <GetListForServerResult>, with the usual "-1" cases.
     */
    public String getListForServer(String newTime) {
        String soapAction = getListForServerAction;
        String soapEnvolope = ColorUtils.buildSoapEnvelope(soapAction, newTime);
        String getListForServerResult = null;
        String returnResult = "-1";

        try {
            getListForServerResult = ColorUtils.sendSoapRequest(soapEnvolope, serviceUrl);
            if (getListForServerResult == null) {
                System.out.println("服务器拒绝 根据手机号获取客户信息");
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("网络超时");
        }
        if (getListForServerResult == null) {
            returnResult = "-1";
        } else if (getListForServerResult.contains("<GetListForServerResult />")) {
            returnResult = "-1";
        } else {
            String[] parts = getListForServerResult.split("<GetListForServerResult>");
            returnResult = parts[1].split("</GetListForServerResult>")[0].toString();
            System.out.println("GetListForServerResult   " + returnResult);


        }

        return returnResult;

    }

    /**
     * Every JSON call follows one pattern. It form-encodes the parameters as UTF-8, POSTs them to
     * jsonResultUrl plus the method name, and returns the body only on HTTP 200. Any other status
     * keeps "-1", and a ClientProtocolException or IOException is printed and also returns "-1". A
     * new DefaultHttpClient is created for each call.
     */
    public String getLcDepartment() {
        String responseStr = "-1";
        String url = jsonResultUrl + getLcDepartmentMethod;
        HttpPost httpPost = new HttpPost(url);

        // No form fields are sent; the method name in the URL alone selects the data.
        List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();

        try {
            // UrlEncodedFormEntity can throw UnsupportedEncodingException. That is an IOException,
            // so it lands in the second catch and the method returns "-1".
            httpPost.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
            DefaultHttpClient client = new DefaultHttpClient();
            HttpResponse httpResponse = client.execute(httpPost);
            int httpResponseCode = httpResponse.getStatusLine().getStatusCode();
            System.out.println("@@@@@   " + httpResponseCode);
            if (httpResponseCode == 200) {
                // The body is read fully into a string before the shutdown below, because the
                // entity stream depends on the connection that shutdown releases.
                responseStr = EntityUtils.toString(httpResponse.getEntity());
                System.out.println("GetLCDepartment    " + responseStr);
            }
            client.getConnectionManager().shutdown();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return responseStr;
    }

    /**
     * Same request flow as getLcDepartment, with five form fields. The keys DiseaseId and
     * DeparmentId are sent exactly as spelled here.
     */
    public String getLcGuide(String deparmentId, String diseaseId) {
        String responseStr = "-1";
        String url = jsonResultUrl + "GetLCGuide";
        HttpPost httpPost = new HttpPost(url);
        System.out.println("@@@@DiseaseId  " + diseaseId + "   DeparmentId  " + deparmentId + "   Title    StartIndex  1   EndIndex  10000");
        List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
        param.add(new BasicNameValuePair("DiseaseId", diseaseId));
        param.add(new BasicNameValuePair("DeparmentId", deparmentId));
        param.add(new BasicNameValuePair("Title", ""));
        // The paging window is fixed at StartIndex 1 to EndIndex 10000 with an empty Title. One
        // call therefore asks for entries 1 through 10000, narrowed only by disease and
        // department.
        param.add(new BasicNameValuePair("StartIndex", "1"));
        param.add(new BasicNameValuePair("EndIndex", "10000"));
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
            DefaultHttpClient client = new DefaultHttpClient();
            HttpResponse httpResponse = client.execute(httpPost);
            int httpResponseCode = httpResponse.getStatusLine().getStatusCode();
            System.out.println("@@@@@   " + httpResponseCode);
            if (httpResponseCode == 200) {
                responseStr = EntityUtils.toString(httpResponse.getEntity());
                System.out.println("GetLCDepartment    " + responseStr);
            }
            client.getConnectionManager().shutdown();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return responseStr;
    }


    /**
     * Fetches one guide by its Id, which is sent as the only form field. The body is returned
     * unparsed, or "-1" on a non-200 status or a caught exception.
     */
    public String getLcGuideById(String id) {
        String responseStr = "-1";
        String url = jsonResultUrl + "GetLCGuideById";
        HttpPost httpPost = new HttpPost(url);
        System.out.println("@@@@@  Id  " + id);
        List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
        param.add(new BasicNameValuePair("Id", id));
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
            DefaultHttpClient client = new DefaultHttpClient();
            HttpResponse httpResponse = client.execute(httpPost);
            int httpResponseCode = httpResponse.getStatusLine().getStatusCode();
            System.out.println("@@@@@   " + httpResponseCode);
            if (httpResponseCode == 200) {
                responseStr = EntityUtils.toString(httpResponse.getEntity());
                System.out.println("GetLCDepartment    " + responseStr);
            }
            client.getConnectionManager().shutdown();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return responseStr;
    }

    /**
     * ids travels as one form value, so if several ids are sent together, the caller decides how
     * they are joined. The server's body is returned as is on HTTP 200.
     */
    public String removeAttachment(String ids) {
        String responseStr = "-1";
        String url = jsonResultUrl + "RemoveAttachment";
        HttpPost httpPost = new HttpPost(url);

        List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();

        param.add(new BasicNameValuePair("ids", ids));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
            DefaultHttpClient client = new DefaultHttpClient();
            HttpResponse httpResponse = client.execute(httpPost);
            int httpResponseCode = httpResponse.getStatusLine().getStatusCode();
            if (httpResponseCode == 200) {
                responseStr = EntityUtils.toString(httpResponse.getEntity());
                System.out.println("RemoveAttachment    " + responseStr);
            }
            client.getConnectionManager().shutdown();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return responseStr;
    }

    /**
     * Posts one PersonXueZhiInfo through AddBloodFatData. The result text is cut from
     * <AddBloodFatDataResult> with the same two splits.
     */
    public String addBloodFatData(PersonXueZhiInfo itemInfo) {
        String soapAction = addBloodFatDataAction;
        String soapEnvolope = ColorUtils.buildSoapEnvelope(soapAction, itemInfo);
        String addBloodFatDataResult = null;
        String returnResult = "-1";

        try {
            addBloodFatDataResult = ColorUtils.sendSoapRequest(soapEnvolope, serviceUrl);
            if (addBloodFatDataResult == null) {
                System.out.println("服务器拒绝");
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("网络超时");
        }
        if (addBloodFatDataResult == null) {
            returnResult = "-1";
        } else if (addBloodFatDataResult.contains("<AddBloodFatDataResult />")) {
            returnResult = "-1";
        } else {
            String[] parts = addBloodFatDataResult.split("<AddBloodFatDataResult>");
            returnResult = parts[1].split("</AddBloodFatDataResult>")[0].toString();
            System.out.println("AddBloodFatData  " + addBloodFatDataResult);
        }

        return returnResult;
    }

    /**
     * The reply element is <AddBloodUADataResult>, spelled with capital UA to match the operation
     * string "AddBloodUAData" rather than this method's name.
     */
    public String addBloodUaData(PersonXueNiaoSuanInfo personXueNiaoSuanInfo) {
        String soapAction = addBloodUaDataAction;
        String soapEnvolope = ColorUtils.buildSoapEnvelope(soapAction, personXueNiaoSuanInfo);
        String addBloodUADataResult = null;
        String returnResult = "-1";

        try {
            addBloodUADataResult = ColorUtils.sendSoapRequest(soapEnvolope, serviceUrl);
            if (addBloodUADataResult == null) {
                System.out.println("服务器拒绝");
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("网络超时");
        }
        if (addBloodUADataResult == null) {
            returnResult = "-1";
        } else if (addBloodUADataResult.contains("<AddBloodUADataResult />")) {
            returnResult = "-1";
        } else {
            String[] parts = addBloodUADataResult.split("<AddBloodUADataResult>");
            returnResult = parts[1].split("</AddBloodUADataResult>")[0].toString();
            System.out.println("AddBloodUAData  " + addBloodUADataResult);
        }

        return returnResult;
    }

    /**
     * Posts one PersonTiWenInfo through AddTemperatureData and returns the inner text of
     * <AddTemperatureDataResult>, or "-1".
     */
    public String addTemperatureData(PersonTiWenInfo personTiWenInfo) {
        String soapAction = addTemperatureDataAction;
        String soapEnvolope = ColorUtils.buildSoapEnvelope(soapAction, personTiWenInfo);
        String addTemperatureDataResult = null;
        String returnResult = "-1";

        try {
            addTemperatureDataResult = ColorUtils.sendSoapRequest(soapEnvolope, serviceUrl);
            if (addTemperatureDataResult == null) {
                System.out.println("服务器拒绝");
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("网络超时");
        }
        if (addTemperatureDataResult == null) {
            returnResult = "-1";
        } else if (addTemperatureDataResult.contains("<AddTemperatureDataResult />")) {
            returnResult = "-1";
        } else {
            String[] parts = addTemperatureDataResult.split("<AddTemperatureDataResult>");
            returnResult = parts[1].split("</AddTemperatureDataResult>")[0].toString();
            System.out.println("AddTemperatureData  " + addTemperatureDataResult);
        }

        return returnResult;
    }

    /**
     * Posts one PersonTaiXinInfo through AddCardiacData; the reply content is read from
     * <AddCardiacDataResult>.
     */
    public String addCardiacData(PersonTaiXinInfo personTaiXinInfo) {
        String soapAction = addCardiacDataAction;
        String soapEnvolope = ColorUtils.buildSoapEnvelope(soapAction, personTaiXinInfo);
        String addCardiacDataResult = null;
        String returnResult = "-1";

        try {
            addCardiacDataResult = ColorUtils.sendSoapRequest(soapEnvolope, serviceUrl);
            if (addCardiacDataResult == null) {
                System.out.println("服务器拒绝");
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("网络超时");
        }
        if (addCardiacDataResult == null) {
            returnResult = "-1";
        } else if (addCardiacDataResult.contains("<AddCardiacDataResult />")) {
            returnResult = "-1";
        } else {
            String[] parts = addCardiacDataResult.split("<AddCardiacDataResult>");
            returnResult = parts[1].split("</AddCardiacDataResult>")[0].toString();
            System.out.println("AddTemperatureData  " + addCardiacDataResult);
        }

        return returnResult;
    }

    /**
     * customerId and endDate are forwarded unparsed, in that order, to
     * GetNewHealthDataByCustomerId.
     */
    public String getNewHealthDataByCustomerId(String customerId, String endDate) {
        String soapAction = getNewHealthDataByCustomerIdAction;
        String soapEnvolope = ColorUtils.buildSoapEnvelope(soapAction, customerId, endDate);
        String getNewHealthDataByCustomerIdResult = null;
        String returnResult = "-1";

        try {
            getNewHealthDataByCustomerIdResult = ColorUtils.sendSoapRequest(soapEnvolope, serviceUrl);
            if (getNewHealthDataByCustomerIdResult == null) {
                System.out.println("服务器拒绝");
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("网络超时");
        }
        // Here the empty-element check is nested inside the non-null branch, unlike the other SOAP
        // methods. The outcomes are the same: a null reply or a self-closed
        // <GetNewHealthDataByCustomerIdResult /> gives "-1".
        if (getNewHealthDataByCustomerIdResult == null) {
            returnResult = "-1";
        } else {
            System.out.println("@@@@####GetNewHealthDataByCustomerIdResult  " + returnResult);
            if (getNewHealthDataByCustomerIdResult.contains("<GetNewHealthDataByCustomerIdResult />")) {
                returnResult = "-1";
            } else {
                String[] parts = getNewHealthDataByCustomerIdResult.split("<GetNewHealthDataByCustomerIdResult>");
                returnResult = parts[1].split("</GetNewHealthDataByCustomerIdResult>")[0].toString();
                System.out.println("@@@@####GetNewHealthDataByCustomerIdResult  " + returnResult);
            }
        }

        return returnResult;
    }

    /**
     * Sends four strings to AddEcgData: the customer id, a position code, and a start and end
     * time. The times are passed through without parsing, so the caller fixes their format.
     */
    public String addEcgData(String customerId, String positionCode, String startDateTime, String endDateTime) {
        String soapAction = addEcgDataAction;
        String soapEnvolope = ColorUtils.buildSoapEnvelope(soapAction, customerId, positionCode, startDateTime, endDateTime);
        String addEcgDataResult = null;
        String returnResult = "-1";

        try {
            addEcgDataResult = ColorUtils.sendSoapRequest(soapEnvolope, serviceUrl);
            if (addEcgDataResult == null) {
                System.out.println("服务器拒绝");
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("网络超时");
        }
        if (addEcgDataResult == null) {
            returnResult = "-1";
        } else if (addEcgDataResult.contains("<AddEcgDataResult />")) {
            returnResult = "-1";
        } else {
            String[] parts = addEcgDataResult.split("<AddEcgDataResult>");
            returnResult = parts[1].split("</AddEcgDataResult>")[0].toString();
            System.out.println("AddEcgDataResult  " + addEcgDataResult);
        }

        // As in every SOAP method here, the returned text is the raw element content. No XML
        // unescaping is done, so any entities the server wrote stay in the string.
        return returnResult;
    }
}
