package com.solvero.appbase.ui.detail_page.model;

/**
 * 行模型：缩进的分割线
 */
public class InnerCutLineModel {
}
