package MITI.web.mimb.models;

import MITI.server.services.lineage.LineageOperationInfo;

/**
 ***************************************************************************************************
 * Lineage operation
 ***************************************************************************************************
 */
public class UILineageOperation {

  /**
   * Null when the source operation has no entity.
   */
  private UIBaseEntity entity;

  private String operationContext;

  private String operationText;

  private String operationDescription;

  private boolean etl;

  private boolean dataMapping;

  private boolean semanticMapping;

  /**
   * Constructor to fill this object with data from the parameter object.
   * @param anLineageOperationInfo
   *          The {@link LineageOperationInfo} entity to fill this object with.
   */
  public UILineageOperation( final LineageOperationInfo anLineageOperationInfo ) {
    // The wrapper uses the Entity constructor of UIBaseEntity, so a non-null entity must also have
    // a non-null entity type. The source info itself must not be null.
    entity = (anLineageOperationInfo.getEntity() != null ? new UIBaseEntity(anLineageOperationInfo.getEntity()) : null);
    operationContext = anLineageOperationInfo.getOperationContext();
    operationText = anLineageOperationInfo.getOperationText();
    operationDescription = anLineageOperationInfo.getOperationDescription();
    // The three flags are copied independently; nothing here stops more than one from being true.
    etl = anLineageOperationInfo.isEtl();
    dataMapping = anLineageOperationInfo.isDataMapping();
    semanticMapping = anLineageOperationInfo.isSemanticMapping();
  }

  /**
   * @return the entity
   */
  public UIBaseEntity getEntity() {
    return entity;
  }

  /**
   * @param anEntity the entity to set
   */
  public void setEntity(
          final UIBaseEntity anEntity) {
    // Stores the given reference as is; nothing is copied.
    entity = anEntity;
  }

  /**
   * @return the operationContext
   */
  public String getOperationContext() {
    return operationContext;
  }

  /**
   * @param anOperationContext the operationContext to set
   */
  public void setOperationContext(
          final String anOperationContext) {
    operationContext = anOperationContext;
  }

  /**
   * @return the operationText
   */
  public String getOperationText() {
    return operationText;
  }

  /**
   * @param anOperationText the operationText to set
   */
  public void setOperationText(
          final String anOperationText) {
    operationText = anOperationText;
  }

  /**
   * @return the operationDescription
   */
  public String getOperationDescription() {
    return operationDescription;
  }

  /**
   * @param anOperationDescription the operationDescription to set
   */
  public void setOperationDescription(
          final String anOperationDescription) {
    operationDescription = anOperationDescription;
  }

  /**
   * @return the etl
   */
  public boolean isEtl() {
    return etl;
  }

  /**
   * @param aEtl the etl to set
   */
  public void setEtl(
          final boolean aEtl) {
    etl = aEtl;
  }

  /**
   * @return the dataMapping
   */
  public boolean isDataMapping() {
    return dataMapping;
  }

  /**
   * @param aDataMapping the dataMapping to set
   */
  public void setDataMapping(
          final boolean aDataMapping) {
    dataMapping = aDataMapping;
  }

  /**
   * @return the semanticMapping
   */
  public boolean isSemanticMapping() {
    return semanticMapping;
  }

  /**
   * @param aSemanticMapping the semanticMapping to set
   */
  public void setSemanticMapping(
          final boolean aSemanticMapping) {
    semanticMapping = aSemanticMapping;
  }


}
