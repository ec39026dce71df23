<?xml version="1.0" encoding="UTF-8"?>
<!-- Texts of the CVP bars: the title and the label of each bar. Everything else is copied. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:template match="@*|node()">
		<xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
	</xsl:template>

	<xsl:template match="/bars">
		<xsl:copy>
			<xsl:apply-templates select="@*"/>
			<title>Risiko für Herzinfarkt oder Schlaganfall in 10 Jahren</title>
			<xsl:apply-templates select="node()"/>
		</xsl:copy>
	</xsl:template>

	<xsl:template match="bar/@name">
		<xsl:copy/>
		<xsl:attribute name="label">
			<xsl:choose>
				<xsl:when test=". = 'nonTreated'">ohne Behandlung</xsl:when>
				<xsl:when test=". = 'treated'">mit Behandlung</xsl:when>
				<xsl:when test=". = 'byAge'">Durchschnitt gleichen Alters</xsl:when>
				<xsl:when test=". = 'bestByAge'">Bestwert gleichen Alters</xsl:when>
			</xsl:choose>
		</xsl:attribute>
	</xsl:template>

</xsl:stylesheet>
