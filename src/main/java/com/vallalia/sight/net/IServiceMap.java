/*
 * Contract for a service entry: it supplies a progress message, the BaseResult subclass its
 * response parses into and its name, plus task-type flags.
 */
package com.vallalia.sight.net;

import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.utils.Enums;

public interface IServiceMap extends Enums.IType {
    
    public String getProgressMessage(IServiceMap type);
    
    public Class<? extends BaseResult> getClazz();
    
    public String name();
    
    public static final int NET_TASK_START = 0;
    
    public static final int NET_TASKTYPE_CONTROL = 0;
    
    public static final int NET_TASKTYPE_SECURE = 1;
    
    public static final int NET_TASKTYPE_POLL = 2;
    
    /**
     * ORs the flags: 0 | 1 | 2 gives 3; CONTROL is zero and adds no bit.
     */
    public static final int NET_TASKTYPE_ALL = NET_TASKTYPE_CONTROL | NET_TASKTYPE_SECURE | NET_TASKTYPE_POLL;
}
