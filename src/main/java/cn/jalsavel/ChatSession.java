/*
 * Keeps the state of one chat session in untyped maps filled from server replies: the company
 * record, the visitor record, a merged configuration and the agent list, plus the conversation
 * result and a shield flag. The serving agent (currentCust) is found by matching the visitor
 * record's curCsId against the agent list, in setCusts and again in updateVisitorInfo, so setCusts
 * only finds it when visitorInfo was set first. The typed getters convert map values through
 * StringUtil and return null while their backing map is unset.
 */
package cn.jalsavel;

import android.content.Context;

import cn.jalsavel.util.KSUtil;
import cn.jalsavel.util.Md5Util;
import cn.jalsavel.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatSession {

    private Map visitorInfo;
    private Map companyInfo;
    private String conversationResult;
    private boolean isShielded;

    /**
     * Starts empty and only grows: mergeKsConfig overwrites keys that reappear but never removes
     * any.
     */
    private Map ksConfig = new HashMap();
    private List<Map> custs;
    private Map currentCust;

    public String getConversationResult() {
        return conversationResult;
    }

    public String getVisitorId(Context context){
        if(visitorInfo != null){
            return (String) visitorInfo.get("visitorId");
        }
        // With no visitor record yet, the id is the MD5 of the company appKey followed by the
        // device's unique id, so it stays the same for one app key on one device; companyInfo must
        // already be set here.
        return Md5Util.md5(companyInfo.get("appKey") + KSUtil.getUniqueId(context));
    }

    /**
     * The agent's custId may come as a number or a numeric string. custs must already be set.
     */
    public Map findCust(Integer custId){
        // Linear scan in list order where the first match wins; custId must not be null, and null
        // comes back when no agent matches.
        for(Map cust: custs){
            if(custId.equals(StringUtil.getInteger(cust.get("custId")))){
                return cust;
            }
        }
        return null;
    }

    public void setConversationResult(String conversationResult) {
        this.conversationResult = conversationResult;
        // Recomputed on every call, so a later result other than this exact literal clears a flag
        // set earlier, including one set through setShielded.
        this.isShielded = "isShiled".equals(conversationResult);
        KSUtil.print("KSData conversationResult:" + conversationResult);
    }

    public void setCusts(List<Map> custs) {
        if(custs == null){
            return;
        }
        this.custs = custs;
        // currentCust is replaced only on a match; with no match, or no visitor record, it keeps
        // its previous value.
        if(visitorInfo != null) {
            for(Map cust: custs){
                // Both ids are read as numbers, whether they come as a number or a string.
                Integer curCsId = getCurCsId();
                if(curCsId != null && curCsId.equals(StringUtil.getInteger(cust.get("custId")))){
                    currentCust = cust;
                    break;
                }
            }
        }
        KSUtil.print("KSData custs:" + custs);
    }

    public void mergeKsConfig(Map ksConfig){
        if(ksConfig == null){
            return;
        }
        this.ksConfig.putAll(ksConfig);
        KSUtil.print("KSData ksConfig:" + this.ksConfig);
    }

    public void setShielded(boolean shielded) {
        isShielded = shielded;
    }

    public Object getConfigValue(String key){
        return ksConfig.get(key);
    }

    public Map getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(Map companyInfo) {
        this.companyInfo = companyInfo;
    }

    public void setVisitorInfo(Map visitorInfo) {
        this.visitorInfo = visitorInfo;
    }

    public boolean isShielded() {
        return isShielded;
    }

    public String getNickName(){
        // Empty string rather than null while no agent has been resolved.
        if(currentCust == null){
            return "";
        }
        return (String) currentCust.get("nickName");
    }

    public void updateVisitorInfo(Map viInfo) {
        if(visitorInfo == null){
            visitorInfo = new HashMap();
        }
        visitorInfo.putAll(viInfo);
        Integer curCsId = StringUtil.getInteger(viInfo.get("curCsId"));
        // Only a reply carrying curCsId changes the agent, and custs must be set by then; an id
        // not in the list sets currentCust to null.
        if(curCsId != null){
            currentCust = findCust(curCsId);
        }
    }

    public Long getRecId(){
        if(visitorInfo != null){
            return StringUtil.getLong(visitorInfo.get("recId"));
        }
        return null;
    }

    public Integer getCurStatus() {
        if(visitorInfo != null){
            return StringUtil.getInteger(visitorInfo.get("curStatus"));
        }
        return null;
    }

    public Integer getCurCsId(){
        if(visitorInfo != null){
            return StringUtil.getInteger(visitorInfo.get("curCsId"));
        }
        return null;
    }

    public Integer getCompId() {
        if(companyInfo != null){
            return StringUtil.getInteger(companyInfo.get("compId"));
        }
        return null;
    }
}
