/*
 * Application-wide cache shared through the application object: bridge lists keyed by node id,
 * bridge parameters keyed by bridge id, bridge info keyed by bridge type code and split by
 * direction, plus a JSON string of view names. Getters return the stored objects themselves, so
 * changes a caller makes to a returned list are seen by every later reader. Every map is a
 * Hashtable, so null keys or values passed to any setter throw NullPointerException.
 */
package MITI.web.mimb;

import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameter;
import MITI.web.common.models.BridgeListData;
import MITI.web.mimb.models.BridgeInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/*
 * Contains all the global properties for the MIMB application
 */

public class MIMBApplication {
	private Hashtable<String, List<BridgeListData>> hashFullBridgeList=null;
	private Hashtable<String, List<BridgeInfo>> hashImportBridgeList=null;
	private Hashtable<String, List<BridgeInfo>> hashExportBridgeList=null;
	/**
	 * Export parameters are stored as plain Object, while import parameters are typed as response
	 * parameter arrays.
	 */
	private Hashtable<String, Object> hashBridgeExportParams=null;
	private Hashtable<String,  GetBridgeInformationResponseBridgeParameter[]> hashBridgeImportParams=null;
	private Hashtable<String, String> hashImportBridgeInfo=null;
	private Hashtable<String, String> hashExportBridgeInfo=null;
	private String viewNamesJSON=null;
	
	/**
	 * All maps start empty; viewNamesJSON stays null until setViewNames is called.
	 */
	public MIMBApplication(){
		hashFullBridgeList = new Hashtable<String, List<BridgeListData>>();
		hashImportBridgeList = new Hashtable<String, List<BridgeInfo>>();
		hashExportBridgeList = new Hashtable<String, List<BridgeInfo>>();
		hashBridgeImportParams = new Hashtable<String, GetBridgeInformationResponseBridgeParameter[]>();
		hashBridgeExportParams = new Hashtable<String, Object>();
		hashImportBridgeInfo = new Hashtable<String, String>();
		hashExportBridgeInfo = new Hashtable<String, String>();
	}
	
	/**
	 * The stored List is cast to ArrayList, so only ArrayList instances may be stored through the
	 * setter or this cast fails; an unknown nodeId returns null.
	 */
	public ArrayList<BridgeListData> getFullBridgeList(String nodeId) {
		return (ArrayList<BridgeListData>)this.hashFullBridgeList.get(nodeId);
	}

	public void setFullBridgeList(String nodeId,List<BridgeListData> bridgeList) {
		this.hashFullBridgeList.put(nodeId, bridgeList);
	}

	public ArrayList<BridgeInfo> getImportBridgeList(String nodeId) {
		return (ArrayList<BridgeInfo>)this.hashImportBridgeList.get(nodeId);
	}

	public void setImportBridgeList(String nodeId,List<BridgeInfo> bridgeList) {		
		this.hashImportBridgeList.put(nodeId, bridgeList);
	}

	public ArrayList<BridgeInfo> getExportBridgeList(String nodeId) {
		return (ArrayList<BridgeInfo>)this.hashExportBridgeList.get(nodeId);
	}

	public void setExportBridgeList(String nodeId,List<BridgeInfo> bridgeList) {	
		this.hashExportBridgeList.put(nodeId, bridgeList);
	}

	/**
	 * Returns Object even though the map holds parameter arrays, so callers must cast; an unknown
	 * or removed bridgeId gives null.
	 */
	public Object getBridgeImportParams(String bridgeId) {
		return this.hashBridgeImportParams.get(bridgeId);
	}

	public void setBridgeImportParams(String bridgeId,GetBridgeInformationResponseBridgeParameter[] params) {		
		this.hashBridgeImportParams.put(bridgeId, params);
	}
	
	public void removeBridgeImportParams(String bridgeId) {		
		this.hashBridgeImportParams.remove(bridgeId);
	}
	
	public Object getBridgeExportParams(String bridgeId) {
		return this.hashBridgeExportParams.get(bridgeId);
	}

	public void setBridgeExportParams(String bridgeId,Object params) {		
		this.hashBridgeExportParams.put(bridgeId, params);
	}
	
	public void removeBridgeExportParams(String bridgeId) {		
		this.hashBridgeExportParams.remove(bridgeId);
	}
	
	/**
	 * The direction is matched case-sensitively with equals, unlike Helper.isDirectionImport, so
	 * "Import" or null stores nothing and no error is raised.
	 */
	public void setBridgeInfo(String bridgeTypeCode,String value,String direction) {		
		if (Helper.DIRECTION_IMPORT.equals(direction)){
			this.hashImportBridgeInfo.put(bridgeTypeCode, value);
		}else if (Helper.DIRECTION_EXPORT.equals(direction)){
			this.hashExportBridgeInfo.put(bridgeTypeCode, value);
		}
	}
	
	/**
	 * Returns null when the direction matches neither constant or the type code was never stored
	 * for that direction.
	 */
	public String getBridgeInfo(String bridgeTypeCode,String direction) {
		String bridgeInfo=null;
		
		if (Helper.DIRECTION_IMPORT.equals(direction)){
			bridgeInfo=this.hashImportBridgeInfo.get(bridgeTypeCode);
		}else if (Helper.DIRECTION_EXPORT.equals(direction)){
			bridgeInfo=this.hashExportBridgeInfo.get(bridgeTypeCode);
		}
		return bridgeInfo;
	}

	public void setViewNames(String viewNamesJSON) {		
		this.viewNamesJSON =viewNamesJSON;
	}
	
	public String getViewNames() {
		return this.viewNamesJSON;
	}

}
