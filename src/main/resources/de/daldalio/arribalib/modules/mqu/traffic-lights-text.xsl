<?xml version="1.0" encoding="UTF-8"?>
<!--
	MQU traffic lights, step 3: adds a <text> line saying what the light means.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:template match="@*|node()">
		<xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
	</xsl:template>

	<xsl:template match="trafficLights">
		<xsl:copy>
			<xsl:apply-templates select="@*|node()"/>
			<xsl:choose>
				<xsl:when test="@light = 'red'"><text>Rot: absetzen</text></xsl:when>
				<xsl:when test="@light = 'yellow'"><text>Gelb: ändern oder reduzieren</text></xsl:when>
				<xsl:when test="@light = 'green'"><text>Grün: fortführen</text></xsl:when>
			</xsl:choose>
		</xsl:copy>
	</xsl:template>

</xsl:stylesheet>
