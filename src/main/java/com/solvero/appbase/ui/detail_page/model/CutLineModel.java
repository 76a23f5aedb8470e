package com.solvero.appbase.ui.detail_page.model;

/**
 * 行模型：通栏分割线
 */
public class CutLineModel {
}
