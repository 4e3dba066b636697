package com.quareza.zhuawawa.bean

/**
 * desc:娃娃信息bean
 * <p>
 * 娃娃信息：
 * id   娃娃id
 * name 娃娃名称
 * status 娃娃状态
 * imagePath 娃娃预览图
 * <p>
 * 机器信息：
 * coin 娃娃价格
 * machineId 机器id
 */
data class DollBean(var status: String, var imagePath: String, var machineId: Int, var name: String, var coin: Float, var id: Int)
