// Stand-in for the PACS host (not part of this module): the metrics the PACS monitor reports, each with its id (lowercase) and category.
package com.calretro.pacs.modules.gwt.descriptors.settings.monitor;

public enum SettingMonitorEnum
{
    STUDIES("studies", SettingMonitorCategoryEnum.STUDIES), ORDERS("orders", SettingMonitorCategoryEnum.STUDIES),
    DELETED_STUDIES("deletedstudies", SettingMonitorCategoryEnum.STUDIES), OBJECTS("objects", SettingMonitorCategoryEnum.STUDIES),
    TASK_QUEUE("taskqueue", SettingMonitorCategoryEnum.QUEUES), MEDIA_QUEUE("mediaqueue", SettingMonitorCategoryEnum.QUEUES),
    HEAP_USED_MB("heapusedmb", SettingMonitorCategoryEnum.SYSTEM), HEAP_MAX_MB("heapmaxmb", SettingMonitorCategoryEnum.SYSTEM),
    DISK_FREE_GB("diskfreegb", SettingMonitorCategoryEnum.SYSTEM), SYSTEM_LOAD("systemload", SettingMonitorCategoryEnum.SYSTEM);

    private final String id;
    private final SettingMonitorCategoryEnum category;

    SettingMonitorEnum(String id, SettingMonitorCategoryEnum category)
    {
        this.id = id;
        this.category = category;
    }

    public String getId()
    {
        return id;
    }

    public SettingMonitorCategoryEnum getCategory()
    {
        return category;
    }
}
